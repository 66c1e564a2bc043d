/*
 * Stand-in for AdMobAdapter of the Google Mobile Ads SDK (play-services-ads, not served here). The
 * game only names the class, as the key of the extras it sends with a banner request.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
	private AdMobAdapter() {
	}
}
