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
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd extends FullScreenAdStandIn {
	private AppOpenAd(String adUnitId) {
		super("app-open", adUnitId);
	}

	public static void load(Context context, final String adUnitId, AdRequest request, int orientation,
			final AppOpenAdLoadCallback loadCallback) {
		later(new Runnable() {
			@Override
			public void run() {
				Log.i("AdsStandIn", "app-open " + adUnitId + " loaded");
				loadCallback.onAdLoaded(new AppOpenAd(adUnitId));
			}
		});
	}

	public void show(Activity activity) {
		present(activity, null);
	}

	public abstract static class AppOpenAdLoadCallback {
		public void onAdLoaded(AppOpenAd ad) {
		}

		public void onAdFailedToLoad(LoadAdError error) {
		}
	}
}
