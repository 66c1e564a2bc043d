/*
 * Stand-in for RewardedAd of the Google Mobile Ads SDK (play-services-ads, not served here). Every
 * load succeeds; the ad is handed over on the main looper. Shown, it is watched to the end: the
 * callback hears it shown and counted, the player earns the reward, then the ad is dismissed, all
 * on the main looper. An ad is shown once.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
	private final String adUnitId;
	private FullScreenContentCallback callback;
	private boolean shown;

	private RewardedAd(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public static void load(Context context, final String adUnitId, AdRequest request,
			final RewardedAdLoadCallback loadCallback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("AdsStandIn", "rewarded " + adUnitId + " loaded");
				loadCallback.onAdLoaded(new RewardedAd(adUnitId));
			}
		});
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		this.callback = callback;
	}

	public void show(final Activity activity, final OnUserEarnedRewardListener rewardListener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				FullScreenContentCallback cb = callback;
				if (activity == null || shown) {
					Log.i("AdsStandIn", "rewarded " + adUnitId + " not shown");
					if (cb != null)
						cb.onAdFailedToShowFullScreenContent(new AdError(1, activity == null ? "no activity" : "ad already shown"));
					return;
				}
				shown = true;
				Log.i("AdsStandIn", "rewarded " + adUnitId + " shown, watched, reward earned, dismissed");
				if (cb != null) {
					cb.onAdShowedFullScreenContent();
					cb.onAdImpression();
				}
				if (rewardListener != null)
					rewardListener.onUserEarnedReward(new RewardItem() {
					});
				if (cb != null)
					cb.onAdDismissedFullScreenContent();
			}
		});
	}
}
