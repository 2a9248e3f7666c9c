package lib.common.core.files;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the file, if there is one; false if it stays. */
    public static boolean delete(File file) {
        // A missing file counts as deleted; null gives false.
        return file != null && (!file.exists() || file.delete());
    }
}
