/*
 * Stand-in for AdSize of the Google Mobile Ads SDK (play-services-ads, not served here). An
 * anchored adaptive banner is as wide as asked, and 50, 60 or 90 dp high for a phone-, small
 * tablet- or tablet-wide screen.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
	private final int widthDp;
	private final int heightDp;

	private AdSize(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
		int heightDp = widthDp < 468 ? 50 : widthDp < 728 ? 60 : 90;
		return new AdSize(widthDp, heightDp);
	}

	public int getHeightInPixels(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return Math.round(heightDp * density);
	}

	@Override
	public String toString() {
		return widthDp + "x" + heightDp + "dp";
	}
}
