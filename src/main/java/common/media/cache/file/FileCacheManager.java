package common.media.cache.file;

import android.net.Uri;

import java.io.File;

/**
 * Names the cache file that holds the content of a uri.
 */
public interface FileCacheManager {
    File getFile(Uri uri);

    /**
     * Cache files directly in the given folder, one file a uri.
     */
    static FileCacheManager forDir(File dir) {
        // Two uris whose strings share a hash code map to the same file.
        return uri -> new File(dir, Integer.toHexString(uri.toString().hashCode()));
    }
}
