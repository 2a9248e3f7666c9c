// Stand-in for the native JPEG encoder of the media library, which no registry serves: it writes
// the JPEG with Android's own Bitmap encoder.
package com.vk.medianative;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class MediaImageEncoder {
    private MediaImageEncoder() {
    }

    /** Writes the bitmap to the file as a JPEG of quality 90; false when it cannot be written. */
    public static boolean encodeJpeg(Bitmap bitmap, File file) {
        return encode(bitmap, file, 90);
    }

    public static boolean encodeJpegWithoutCompression(Bitmap bitmap, File file) {
        return encode(bitmap, file, 100);
    }

    private static boolean encode(Bitmap bitmap, File file, int quality) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
