package core.util.common.files;

import java.io.File;

/**
 * Checks on the files that a picker hands back.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** True when the path names an existing, non-empty file. */
    public static boolean isValidFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Directories, missing files and zero-byte files all count as invalid, as does a null
        // path.
        return file.isFile() && file.length() > 0;
    }
}
