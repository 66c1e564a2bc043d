/*
 * Hands this Application to AppOpenManager.Initialize once the process starts, after
 * super.onCreate.
 */
package com.dratatec.owncoffeeshop;

import android.app.Application;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppOpenManager.Initialize(this);
    }
}
