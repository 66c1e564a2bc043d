/*
 * Stand-in for InitializationStatus of the Google Mobile Ads SDK (play-services-ads, not served
 * here). The game only receives it; it carries nothing.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
