/*
 * Stand-in for AdLoader of the Google Mobile Ads SDK (play-services-ads, not served here): loads
 * native ads. Every load succeeds; a new plain native ad (see NativeAd) is handed to the listener
 * on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
	private final String adUnitId;
	private final NativeAd.OnNativeAdLoadedListener nativeAdListener;

	private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener nativeAdListener) {
		this.adUnitId = adUnitId;
		this.nativeAdListener = nativeAdListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("AdsStandIn", "native " + adUnitId + " loaded");
				if (nativeAdListener != null)
					nativeAdListener.onNativeAdLoaded(new NativeAd());
			}
		});
	}

	public static class Builder {
		private final String adUnitId;
		private NativeAd.OnNativeAdLoadedListener nativeAdListener;

		public Builder(Context context, String adUnitId) {
			this.adUnitId = adUnitId;
		}

		public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
			nativeAdListener = listener;
			return this;
		}

		/** The listener hears of closing and failures; the stand-in has neither. */
		public Builder withAdListener(AdListener listener) {
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			return this;
		}

		public AdLoader build() {
			return new AdLoader(adUnitId, nativeAdListener);
		}
	}
}
