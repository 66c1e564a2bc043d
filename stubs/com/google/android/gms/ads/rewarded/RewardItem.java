/*
 * Stand-in for RewardItem of the Google Mobile Ads SDK (play-services-ads, not served here). The
 * game only receives it as the sign that the reward was earned; it reads nothing from it.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
