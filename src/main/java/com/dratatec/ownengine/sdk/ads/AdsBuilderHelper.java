/*
 * Single-method hook that builds a Google Mobile Ads AdRequest for its caller.
 */
package com.dratatec.ownengine.sdk.ads;

import com.google.android.gms.ads.AdRequest;

public interface AdsBuilderHelper {
    AdRequest buildRequest();
}
