/*
 * Stand-in for AdView, the banner view of the Google Mobile Ads SDK (play-services-ads, not served
 * here). It is a plain empty layout of the banner's size; loading always succeeds at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		setMinimumHeight(adSize.getHeightInPixels(getContext()));
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdsStandIn", "banner " + adUnitId + " (" + adSize + ") loaded for " + request);
	}
}
