package common.media.gallery.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * The device gallery's side of saved pictures.
 */
public final class CameraUtils {
    private CameraUtils() {}

    /** Lists the file in the device's media store; the listener, if any, hears when it is in. */
    public static void addToGallery(Context context, File file, MediaScannerConnection.OnScanCompletedListener listener) {
        // A null mime type lets the scanner infer it from the file's extension; the scan runs
        // asynchronously.
        MediaScannerConnection.scanFile(context, new String[] {file.getPath()}, null, listener);
    }
}
