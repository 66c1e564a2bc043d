/*
 * Stand-in for AppEventsLogger of the Facebook SDK (com.facebook.android:facebook-core). The real
 * package is served, but it cannot run here: newLogger needs a Facebook app id in the manifest and
 * an initialised Facebook SDK, and throws without them. This stand-in keeps the events the game
 * logs on this device, in order, and writes each to the log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
	/** Every event logged so far by this logger, in order. */
	public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private AppEventsLogger() {
	}

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName) {
		events.add(eventName);
		Log.i("AppEventsLogger", eventName);
	}
}
