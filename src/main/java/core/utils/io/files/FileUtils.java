package core.utils.io.files;

import com.vk.core.util.AppContextHolder;

import java.io.File;
import java.io.IOException;

/**
 * Temporary files of the editors, in the app's cache folder.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static File createTempFile() {
        return createTempFile(".tmp");
    }

    public static File createTempImageFile() {
        return createTempFile(".jpg");
    }

    private static File createTempFile(String suffix) {
        try {
            // Each call makes a new, empty file in the cache folder, named picker, a random part
            // and the suffix.
            return File.createTempFile("picker", suffix, AppContextHolder.getContext().getCacheDir());
        } catch (IOException e) {
            // An I/O failure becomes unchecked, so callers need no catch but must expect the
            // throw.
            throw new IllegalStateException(e);
        }
    }

    /** The app's own folder on external storage, or its files folder where there is none. */
    public static File getExternalHiddenDir() {
        File dir = AppContextHolder.getContext().getExternalFilesDir(null);
        return dir != null ? dir : AppContextHolder.getContext().getFilesDir();
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }
}
