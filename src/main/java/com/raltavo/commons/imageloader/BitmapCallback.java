/*
 * Called on the loader's background thread with the decoded bitmap, possibly null.
 */
package com.raltavo.commons.imageloader;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
