/*
 * Stand-in for MobileAds of the Google Mobile Ads SDK (com.google.android.gms:play-services-ads),
 * which no registry here serves. Starting the ad service always succeeds: the listener is called
 * on the main looper, as the real service answers later and on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	private MobileAds() {
	}

	public static void initialize(Context context, final OnInitializationCompleteListener listener) {
		Log.i("AdsStandIn", "MobileAds initialized");
		if (listener == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitializationComplete(new InitializationStatus() {
				});
			}
		});
	}
}
