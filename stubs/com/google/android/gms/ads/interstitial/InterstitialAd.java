/*
 * Stand-in for InterstitialAd of the Google Mobile Ads SDK (play-services-ads, not served here).
 * Every load succeeds; the ad is handed over on the main looper. Shown, the callback hears it
 * shown and counted, then closed by the player, on the main looper. An ad is shown once.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
	private final String adUnitId;
	private FullScreenContentCallback callback;
	private boolean shown;

	private InterstitialAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public static void load(Context context, final String adUnitId, AdRequest request,
			final InterstitialAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("AdsStandIn", "interstitial " + adUnitId + " loaded");
				loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(final Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				FullScreenContentCallback cb = callback;
				if (activity == null || shown) {
					Log.i("AdsStandIn", "interstitial " + adUnitId + " not shown");
					if (cb != null)
						cb.onAdFailedToShowFullScreenContent(new AdError(1, activity == null ? "no activity" : "ad already shown"));
					return;
				}
				shown = true;
				Log.i("AdsStandIn", "interstitial " + adUnitId + " shown and dismissed");
				if (cb != null) {
					cb.onAdShowedFullScreenContent();
					cb.onAdImpression();
					cb.onAdDismissedFullScreenContent();
				}
			}
		});
	}
}
