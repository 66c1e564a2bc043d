package com.dratatec.engine.googlesdk;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratatec.engine.OwnActivity;

public class OwnAnalytics {
	public static OwnAnalytics Instance;
	
	private FirebaseAnalytics firebaseAnalytics;
	
	private OwnAnalytics(OwnActivity activity) {
		firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
	}
	
	/**
	 * Both the event name and the bundle value have spaces and colons turned
	 * into underscores.
	 */
	public void setScreen(String screenTitle) {
		Bundle bundle = new Bundle();
		bundle.putString("screen", screenTitle.replaceAll(" ", "_").replaceAll(":", "_"));
		firebaseAnalytics.logEvent(screenTitle.replaceAll(" ", "_").replaceAll(":", "_"), bundle);
	}
	
	/**
	 * Category and action go into the event name with spaces and colons turned into underscores;
	 * the value is stored as a string, not a
	 * number.
	 */
	public void sendEvent(String category, String action, String label, long value) {
		Bundle bundle = new Bundle();
		bundle.putString("category", category.replaceAll(" ", "_").replaceAll(":", "_"));
		bundle.putString("action", action.replaceAll(" ", "_").replaceAll(":", "_"));
		bundle.putString("label", label.replaceAll(" ", "_").replaceAll(":", "_"));
		bundle.putString("value", value + "");
		firebaseAnalytics.logEvent((category+"_"+action).replaceAll(" ", "_").replaceAll(":", "_"), bundle);
	}
	
	public static OwnAnalytics initializeInstance(OwnActivity ownActivity) {
		Instance = new OwnAnalytics(ownActivity);
		return Instance;
	}
	
}
