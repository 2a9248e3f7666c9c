package com.vk.mediastore.system;

import android.net.Uri;

/**
 * One image or video of the device's media store, known by its content uri.
 */
public class MediaStoreEntry {
    public final Uri uri;
    public final boolean isVideo;

    public MediaStoreEntry(Uri uri, boolean isVideo) {
        this.uri = uri;
        this.isVideo = isVideo;
    }

    /**
     * Equality and hash go by the uri alone, so two entries with one uri count as one whatever
     * isVideo says.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MediaStoreEntry && uri.equals(((MediaStoreEntry) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
