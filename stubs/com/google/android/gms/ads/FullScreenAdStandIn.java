/*
 * Part of the Google Mobile Ads stand-in (play-services-ads, not served here): what its full-screen
 * ads (AppOpenAd, InterstitialAd, RewardedAd) share. The ad is handed over on the main looper;
 * shown over an activity, the callback hears it shown and counted, the player earns the reward of
 * a rewarded ad, then the ad is closed, all on the main looper; with no activity, or a second
 * time, it fails to show.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class FullScreenAdStandIn {
	private final String name;
	private FullScreenContentCallback callback;
	private boolean shown;

	protected FullScreenAdStandIn(String kind, String adUnitId) {
		name = kind + " " + adUnitId;
	}

	/** Runs r on the main looper, as the SDK answers. */
	protected static void later(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	/** Shows the ad over activity; reward (may be null) runs once it is watched. */
	protected void present(final Activity activity, final Runnable reward) {
		later(new Runnable() {
			@Override
			public void run() {
				FullScreenContentCallback cb = callback;
				if (activity == null || shown) {
					Log.i("AdsStandIn", name + " not shown");
					if (cb != null)
						cb.onAdFailedToShowFullScreenContent(new AdError(1, activity == null ? "no activity" : "ad already shown"));
					return;
				}
				shown = true;
				Log.i("AdsStandIn", name + (reward != null ? " shown, watched, reward earned, dismissed" : " shown and dismissed"));
				if (cb != null) {
					cb.onAdShowedFullScreenContent();
					cb.onAdImpression();
				}
				if (reward != null)
					reward.run();
				if (cb != null)
					cb.onAdDismissedFullScreenContent();
			}
		});
	}
}
