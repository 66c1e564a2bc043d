/*
 * Stand-in for AdListener of the Google Mobile Ads SDK (play-services-ads, not served here):
 * callbacks of a native ad loader, each empty unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(LoadAdError error) {
	}
}
