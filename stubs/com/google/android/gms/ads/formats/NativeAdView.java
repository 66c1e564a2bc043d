/*
 * Stand-in for the older com.google.android.gms.ads.formats.NativeAdView of the Google Mobile Ads
 * SDK (play-services-ads, not served here): a layout holding a native ad, which the game removes
 * from the screen and destroys.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
	public NativeAdView(Context context) {
		super(context);
	}

	/** Lets go of the ad shown; the view stays a plain empty layout. */
	public void destroy() {
		removeAllViews();
	}
}
