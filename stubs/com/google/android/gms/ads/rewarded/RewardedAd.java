/*
 * Stand-in for RewardedAd of the Google Mobile Ads SDK (play-services-ads, not served here). Every
 * load succeeds; the ad is handed over on the main looper. Shown, it is watched to the end: the
 * callback hears it shown and counted, the player earns the reward, then the ad is dismissed, all
 * on the main looper. An ad is shown once.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAdStandIn;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAdStandIn {
	private RewardedAd(String adUnitId) {
		super("rewarded", adUnitId);
	}

	public static void load(Context context, final String adUnitId, AdRequest request,
			final RewardedAdLoadCallback loadCallback) {
		later(new Runnable() {
			@Override
			public void run() {
				Log.i("AdsStandIn", "rewarded " + adUnitId + " loaded");
				loadCallback.onAdLoaded(new RewardedAd(adUnitId));
			}
		});
	}

	public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
		present(activity, rewardListener == null ? null : new Runnable() {
			@Override
			public void run() {
				rewardListener.onUserEarnedReward(new RewardItem() {
				});
			}
		});
	}
}
