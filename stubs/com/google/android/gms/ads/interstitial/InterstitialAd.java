/*
 * Stand-in for InterstitialAd of the Google Mobile Ads SDK (play-services-ads, not served here).
 * Every load succeeds; the ad is handed over on the main looper. Shown, the callback hears it
 * shown and counted, then closed by the player, on the main looper. An ad is shown once.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;

public class InterstitialAd extends FullScreenAdStandIn {
	private InterstitialAd(String adUnitId) {
		super("interstitial", adUnitId);
	}

	public static void load(Context context, final String adUnitId, AdRequest request,
			final InterstitialAdLoadCallback loadCallback) {
		later(new Runnable() {
			@Override
			public void run() {
				Log.i("AdsStandIn", "interstitial " + adUnitId + " loaded");
				loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
			}
		});
	}

	public void show(Activity activity) {
		present(activity, null);
	}
}
