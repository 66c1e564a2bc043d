/*
 * Stand-in for NativeAdView of the Google Mobile Ads SDK (play-services-ads, not served here): the
 * layout that holds a native ad's views. It keeps which child shows which part of the ad and the
 * ad it shows. It can be inflated from a layout file.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
	private MediaView mediaView;
	private View headlineView;
	private View bodyView;
	private View callToActionView;
	private View iconView;
	private View priceView;
	private View starRatingView;
	private View storeView;
	private View advertiserView;
	private NativeAd nativeAd;

	public NativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMediaView(MediaView view) {
		mediaView = view;
	}

	public void setHeadlineView(View view) {
		headlineView = view;
	}

	public View getHeadlineView() {
		return headlineView;
	}

	public void setBodyView(View view) {
		bodyView = view;
	}

	public View getBodyView() {
		return bodyView;
	}

	public void setCallToActionView(View view) {
		callToActionView = view;
	}

	public View getCallToActionView() {
		return callToActionView;
	}

	public void setIconView(View view) {
		iconView = view;
	}

	public View getIconView() {
		return iconView;
	}

	public void setPriceView(View view) {
		priceView = view;
	}

	public View getPriceView() {
		return priceView;
	}

	public void setStarRatingView(View view) {
		starRatingView = view;
	}

	public View getStarRatingView() {
		return starRatingView;
	}

	public void setStoreView(View view) {
		storeView = view;
	}

	public View getStoreView() {
		return storeView;
	}

	public void setAdvertiserView(View view) {
		advertiserView = view;
	}

	public View getAdvertiserView() {
		return advertiserView;
	}

	/** As the real view does, a click on the call-to-action view opens the ad (here: logged). */
	public void setNativeAd(final NativeAd ad) {
		nativeAd = ad;
		if (callToActionView != null)
			callToActionView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("AdsStandIn", "native ad opened: " + ad.getHeadline());
				}
			});
	}
}
