/*
 * Stand-in for AdError of the Google Mobile Ads SDK (play-services-ads, not served here).
 */
package com.google.android.gms.ads;

public class AdError {
	private final int code;
	private final String message;

	public AdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "AdError " + code + ": " + message;
	}
}
