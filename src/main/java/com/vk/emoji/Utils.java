/*
 * Static helpers for dp-to-pixel scaling, decoding bitmaps from assets and building hex code point
 * strings.
 */
package com.vk.emoji;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

final class Utils {

    public static float dpToPx(final float valueInDp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi divided by 160 is the scale factor, so 8 dp at 480 dpi gives 24 px.
        return valueInDp * (metrics.densityDpi / 160f);
    }

    public static Bitmap loadBitmap(AssetManager assets, String path) {
        InputStream is = null;
        try {
            is = assets.open(path);
            return BitmapFactory.decodeStream(is);
        } catch (IOException ignore) {
            // An asset that can't be opened yields null; the finally block still closes any stream
            // that was opened.
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {

                }
            }
        }
    }

    public static String toHexCodePoints(String input) {
        StringBuilder codePoints = new StringBuilder();
        int index = 0;

        while (index < input.length()) {
            int codePoint = Character.codePointAt(input, index);
            codePoints.append(Integer.toHexString(codePoint)).append("-");
            // charCount steps past both halves of a surrogate pair, so "A" followed by U+1F600
            // becomes "41-1f600-" before the trailing dash is cut.
            index += Character.charCount(codePoint);
        }

        return codePoints.replace(codePoints.length() - 1, codePoints.length(), "").toString();
    }
}
