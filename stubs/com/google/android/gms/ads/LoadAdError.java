/*
 * Stand-in for LoadAdError of the Google Mobile Ads SDK (play-services-ads, not served here). The
 * stand-in ad service fills every request, so it never hands one out; the game's failure
 * callbacks only name the type.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
	public LoadAdError(int code, String message) {
		super(code, message);
	}
}
