/*
 * Stand-in for FullScreenContentCallback of the Google Mobile Ads SDK (play-services-ads, not
 * served here): what happens to a full-screen ad (interstitial, rewarded, app-open) once shown.
 * Each callback is empty unless overridden.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	public void onAdClicked() {
	}

	public void onAdDismissedFullScreenContent() {
	}

	public void onAdFailedToShowFullScreenContent(AdError error) {
	}

	public void onAdImpression() {
	}

	public void onAdShowedFullScreenContent() {
	}
}
