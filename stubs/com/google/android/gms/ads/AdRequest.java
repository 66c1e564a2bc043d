/*
 * Stand-in for AdRequest of the Google Mobile Ads SDK (play-services-ads, not served here). A
 * request only keeps the mediation extras it was built with; the stand-in ad service fills every
 * request.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdRequest {
	private final Map<Class<?>, Bundle> networkExtras;

	private AdRequest(Map<Class<?>, Bundle> networkExtras) {
		this.networkExtras = Collections.unmodifiableMap(new LinkedHashMap<>(networkExtras));
	}

	@Override
	public String toString() {
		return "AdRequest" + networkExtras;
	}

	public static class Builder {
		private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();

		public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
			networkExtras.put(adapterClass, extras);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(networkExtras);
		}
	}
}
