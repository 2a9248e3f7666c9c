/*
 * Singleton front for media loading settings: the app installs a MediaLoadingCallback, and each
 * query forwards to it. Until a callback is set, or after it is cleared with null, the three flags
 * return true and the CDN host and user agent return null.
 */
package com.vk.core.util;

import androidx.annotation.Nullable;

public final class MediaLoadingInfo {
    public static final MediaLoadingInfo instance = new MediaLoadingInfo();
    /**
     * Static, so one callback is shared process-wide. Each getter copies it to a local before the
     * null check, so a concurrent setCallback(null) cannot turn the forwarded call into a call on
     * null.
     */
    private static MediaLoadingCallback callback;

    private MediaLoadingInfo() {
    }

    public final void setCallback(@Nullable MediaLoadingCallback callback) {
        this.callback = callback;
    }

    public final boolean isLoadingAllowed() {
        MediaLoadingCallback callback = this.callback;
        return callback != null ?
                callback.isLoadingAllowed()
                : true;
    }

    public final String getCdnHost() {
        MediaLoadingCallback callback = this.callback;
        return callback != null ?
                callback.getCdnHost()
                : null;
    }

    public final boolean isPreloadAllowed() {
        MediaLoadingCallback callback = this.callback;
        return callback != null ?
                callback.isPreloadAllowed()
                : true;
    }

    public final boolean isDataSaverEnabled() {
        MediaLoadingCallback callback = this.callback;
        return callback != null ?
                callback.isDataSaverEnabled()
                : true;
    }

    public final String getUserAgent() {
        MediaLoadingCallback callback = this.callback;
        return callback != null ?
                callback.getUserAgent()
                : null;
    }

    public interface MediaLoadingCallback {
        boolean isLoadingAllowed();

        @Nullable
        String getCdnHost();

        boolean isPreloadAllowed();

        boolean isDataSaverEnabled();

        @Nullable
        String getUserAgent();
    }
}
