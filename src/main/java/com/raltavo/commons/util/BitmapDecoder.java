/*
 * Static helper that decodes an image file at its full size with BitmapFactory's default options.
 */
package com.raltavo.commons.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder {

    /**
     * The bitmap stored in the file at path, or null when it is missing or not an image.
     */
    public static Bitmap decode(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
