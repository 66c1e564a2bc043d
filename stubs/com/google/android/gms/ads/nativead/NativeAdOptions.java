/*
 * Stand-in for NativeAdOptions of the Google Mobile Ads SDK (play-services-ads, not served here).
 * The game builds it with no option set.
 */
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
	private NativeAdOptions() {
	}

	public static final class Builder {
		public NativeAdOptions build() {
			return new NativeAdOptions();
		}
	}
}
