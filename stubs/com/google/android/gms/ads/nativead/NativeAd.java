/*
 * Stand-in for NativeAd of the Google Mobile Ads SDK (play-services-ads, not served here). Every
 * stand-in native ad is the same plain one: fixed texts, a four-star rating and a 64 x 64 solid
 * square as its icon.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

public class NativeAd {
	private boolean destroyed;

	public NativeAd() {
	}

	public String getHeadline() {
		return "Stand-in ad";
	}

	public String getBody() {
		return "A plain ad from the stand-in ad service.";
	}

	public String getCallToAction() {
		return "Open";
	}

	public Image getIcon() {
		return destroyed ? null : new Image() {
			@Override
			public Drawable getDrawable() {
				ShapeDrawable square = new ShapeDrawable(new RectShape());
				square.setIntrinsicWidth(64);
				square.setIntrinsicHeight(64);
				square.getPaint().setColor(0xFF3366CC);
				return square;
			}
		};
	}

	public String getPrice() {
		return "Free";
	}

	public String getStore() {
		return "Stand-in store";
	}

	public Double getStarRating() {
		return 4.0;
	}

	public String getAdvertiser() {
		return "Stand-in advertiser";
	}

	public void destroy() {
		destroyed = true;
	}

	public abstract static class Image {
		public abstract Drawable getDrawable();
	}

	public interface OnNativeAdLoadedListener {
		void onNativeAdLoaded(NativeAd ad);
	}
}
