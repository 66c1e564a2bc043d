/*
 * Sends analytics events and screen views to Firebase Analytics through one shared instance.
 * Initialize must run with the activity first, or getInstance returns null; isInitialized lets
 * callers check this. Each sendEvent overload cleans the event name, packs its parameters into a
 * Bundle and logs it. setScreen posts the screen change to the UI thread.
 */
package com.dratatec.ownengine.sdk.analytics;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratatec.engine.OwnActivity;

@Keep
public class AnalyticsManager {
    private FirebaseAnalytics firebaseAnalytics;
    private OwnActivity activity;
    private String lastName;
    private long clockMilis;

    /**
     * Set only by Initialize; calling Initialize again replaces it with a new instance bound to
     * the new activity.
     */
    private static AnalyticsManager Instance;

    private AnalyticsManager(OwnActivity _activity) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(_activity);
        activity = _activity;
        lastName = "";
        clockMilis = 0;
    }

    public static void Initialize(OwnActivity _activity) {
        Instance = new AnalyticsManager(_activity);
    }

    public static AnalyticsManager getInstance() {
        return Instance;
    }

    public static boolean isInitialized() {
        return Instance != null;
    }

    public void sendEvent(String _event, String _params) {
        // Each space, colon and hyphen becomes an underscore, so "Level 1-A:x" becomes
        // "Level_1_A_x"; a null name throws NullPointerException.
        _event = _event.replaceAll(" ", "_");
        _event = _event.replaceAll(":", "_");
        _event = _event.replaceAll("-", "_");

        Bundle itemParam = new Bundle();
        // The cleaned name is sent both as the event name and under the "event" key, with the
        // cleaned params string under "value".
        itemParam.putString("event", _event);
        _params = _params.replaceAll(" ", "_");
        _params = _params.replaceAll(":", "_");
        _params = _params.replaceAll("-", "_");
        itemParam.putString("value", _params);

        firebaseAnalytics.logEvent(_event, itemParam);
    }

    public void setScreen(final String screenName) {

        // The Firebase call is posted to the UI thread, while the fields below are updated at once
        // on the calling thread, before the post runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                firebaseAnalytics.setCurrentScreen(activity, screenName, null);
            }
        });
        lastName.compareTo("");
        lastName = screenName;
        clockMilis = System.currentTimeMillis();
    }

    public void sendEvent(String _event, String[] keys, int[] values) {
        _event = _event.replaceAll(" ", "_");
        _event = _event.replaceAll(":", "_");
        _event = _event.replaceAll("-", "_");

        Bundle itemParam = new Bundle();
        // Keys and values are paired by index; values must be at least as long as keys or an
        // ArrayIndexOutOfBoundsException is thrown, and extra values are ignored.
        for (int i = 0; i < keys.length; i++) {
            itemParam.putInt(keys[i], values[i]);
        }


        firebaseAnalytics.logEvent(_event, itemParam);
    }

    public void sendEvent(String _event, String[] keys, String[] values) {
        _event = _event.replaceAll(" ", "_");
        _event = _event.replaceAll(":", "_");
        _event = _event.replaceAll("-", "_");

        Bundle itemParam = new Bundle();
        for (int i = 0; i < keys.length; i++) {
            String val = values[i];
            // Values are cleaned like the event name, but keys are stored unchanged.
            val = val.replaceAll(" ", "_");
            val = val.replaceAll(":", "_");
            val = val.replaceAll("-", "_");
            itemParam.putString(keys[i], val);
        }

        firebaseAnalytics.logEvent(_event, itemParam);
    }

    public void sendEventTutorialComplete(){

    }

    public void sendEventAchieveLevel(String levelName){

    }

    public void logAdImpressionEvent(String adSystem){

    }

    public void logAdClickEvent(String adSystem){

    }
}
