package com.vk.medianative;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to JPEG files.
 */
public final class MediaImageEncoder {

    private static final int DEFAULT_QUALITY = 90;

    private MediaImageEncoder() {
    }

    /**
     * Writes the bitmap at the usual quality; false when the file could not be written.
     */
    public static boolean encodeJpeg(Bitmap bitmap, File file) {
        return encode(bitmap, file, DEFAULT_QUALITY);
    }

    /**
     * Writes the bitmap at full quality.
     */
    public static boolean encodeJpegWithoutCompression(Bitmap bitmap, File file) {
        return encode(bitmap, file, 100);
    }

    private static boolean encode(Bitmap bitmap, File file, int quality) {
        if (bitmap == null || file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
