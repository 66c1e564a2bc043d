/*
 * Callback pair for a bitmap download: one method receives the finished Android Bitmap, the other
 * reports failure with no detail.
 */
package com.dratatec.owncoffeeshop;

import android.graphics.Bitmap;

public interface BitmapDownloaderListener {
    void onFinishDownload(Bitmap download);
    void onFailedDownload();
}
