/*
 * Stand-in for AppOpenAd of the Google Mobile Ads SDK (play-services-ads, not served here), with
 * the load overload that takes the screen orientation as an int. Every load succeeds; the ad is
 * handed over on the main looper. Shown over an activity, the callback hears it shown and
 * counted, then closed by the player, on the main looper; with no activity it fails to show. An
 * ad is shown once.
 */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
	private final String adUnitId;
	private FullScreenContentCallback callback;
	private boolean shown;

	private AppOpenAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
			final AppOpenAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("AdsStandIn", "app-open " + adUnitId + " loaded");
				loadCallback.onAdLoaded(new AppOpenAd(adUnitId));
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
					Log.i("AdsStandIn", "app-open " + adUnitId + " not shown");
					if (cb != null)
						cb.onAdFailedToShowFullScreenContent(new AdError(1, activity == null ? "no activity" : "ad already shown"));
					return;
				}
				shown = true;
				Log.i("AdsStandIn", "app-open " + adUnitId + " shown and dismissed");
				if (cb != null) {
					cb.onAdShowedFullScreenContent();
					cb.onAdImpression();
					cb.onAdDismissedFullScreenContent();
				}
			}
		});
	}

	public abstract static class AppOpenAdLoadCallback {
		public void onAdLoaded(AppOpenAd ad) {
		}

		public void onAdFailedToLoad(LoadAdError error) {
		}
	}
}
