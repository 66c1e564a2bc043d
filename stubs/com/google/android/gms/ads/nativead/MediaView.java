/*
 * Stand-in for MediaView of the Google Mobile Ads SDK (play-services-ads, not served here): the
 * place of a native ad's picture or video in a layout. The stand-in's native ads have none, so it
 * stays an empty layout. It can be inflated from a layout file.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
