package com.elvalia.opencvlib;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Image operations of the double exposure editor, in plain Java over the bitmaps' pixels.
 */
public final class OpenCVLib {

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private OpenCVLib() {
    }

    /**
     * Fills dst's alpha from src's luminance: opaque where a pixel is at least threshold bright
     * (0..1), transparent where it is darker; invert swaps the two. src and dst have one size.
     */
    public static void doubleExposure(Bitmap src, Bitmap dst, float threshold, boolean invert) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // These are the Rec. 601 luma weights scaled to 0..1. For example, white gives 1.0 and
            // pure red gives 0.299.
            float luminance = (0.299f * Color.red(c) + 0.587f * Color.green(c) + 0.114f * Color.blue(c)) / 255f;
            boolean bright = luminance >= threshold;
            // A pixel is opaque black when exactly one of bright and invert holds; only the alpha
            // carries the result. dst must be at least src's size, or setPixels throws.
            pixels[i] = bright != invert ? Color.BLACK : Color.TRANSPARENT;
        }
        dst.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
