/*
 * Routes process lifecycle events to `AppOpenManager`. Only ON_START, outside the on-any pass,
 * calls the receiver's `onStart`, and a logger, when one is given, must approve that call first.
 */
package com.dratatec.owncoffeeshop;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger;
        if(logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }

        // On-any passes and every other event fall through without calling the receiver.
        if(!onAny) {
            if(event == Lifecycle.Event.ON_START) {
                if(!hasLogger || logger.approveCall("onStart", 1)) {
                    this.mReceiver.onStart();
                    return;
                }
            }
        }

    }
}
