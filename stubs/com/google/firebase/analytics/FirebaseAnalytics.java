/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here
 * serves. It keeps the events the game logs on this device, in order, and writes each to the log.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
	private static FirebaseAnalytics instance;

	/** Every event logged so far: its name followed by its parameters. */
	public final List<String> events = new ArrayList<>();

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new FirebaseAnalytics();
		return instance;
	}

	public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
		logEvent("screen_view", null);
		events.set(events.size() - 1, "screen_view " + screenName);
	}

	public void logEvent(String name, Bundle params) {
		String event = name + " " + params;
		events.add(event);
		Log.i("FirebaseAnalytics", event);
	}
}
