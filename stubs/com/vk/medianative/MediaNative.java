// Stand-in for the native image filters of the media library, which no registry serves: the same
// pixel work done in Java on the bitmap's pixels, in place.
package com.vk.medianative;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class MediaNative {
    private MediaNative() {
    }

    /**
     * Auto-enhance: stretches each channel's range towards 0..255, by strength (0 keeps the
     * bitmap, 1 stretches fully).
     */
    public static void enhanceBitmap(Bitmap bitmap, float strength) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int min = 255;
        int max = 0;
        for (int c : px) {
            int l = (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
            min = Math.min(min, l);
            max = Math.max(max, l);
        }
        if (max <= min) {
            return;
        }
        float scale = 255f / (max - min);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            px[i] = Color.argb(Color.alpha(c), stretch(Color.red(c), min, scale, strength),
                    stretch(Color.green(c), min, scale, strength), stretch(Color.blue(c), min, scale, strength));
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }

    private static int stretch(int v, int min, float scale, float strength) {
        float stretched = (v - min) * scale;
        return Math.max(0, Math.min(255, Math.round(v + (stretched - v) * strength)));
    }

    public static void flipVerticallyBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] top = new int[w];
        int[] bottom = new int[w];
        for (int y = 0; y < h / 2; y++) {
            bitmap.getPixels(top, 0, w, 0, y, w, 1);
            bitmap.getPixels(bottom, 0, w, 0, h - 1 - y, w, 1);
            bitmap.setPixels(bottom, 0, w, 0, y, w, 1);
            bitmap.setPixels(top, 0, w, 0, h - 1 - y, w, 1);
        }
    }

    /**
     * Colour lookup through a 512 x 512 table of 64 blue slices, 8 by 8, each 64 x 64 of red by
     * green.
     */
    public static void lookupBitmap(Bitmap bitmap, Bitmap lut) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int lw = lut.getWidth();
        int[] table = new int[lw * lut.getHeight()];
        lut.getPixels(table, 0, lw, 0, 0, lw, lut.getHeight());
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = Color.red(c) >> 2;
            int g = Color.green(c) >> 2;
            int b = Color.blue(c) >> 2;
            int x = (b % 8) * 64 + r;
            int y = (b / 8) * 64 + g;
            int idx = y * lw + x;
            if (idx < table.length) {
                px[i] = (Color.alpha(c) << 24) | (table[idx] & 0xffffff);
            }
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h);
    }
}
