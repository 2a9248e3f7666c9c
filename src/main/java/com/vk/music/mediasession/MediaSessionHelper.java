package com.vk.music.mediasession;

/**
 * The player service's media session side: what the session asks of the service before it lets a
 * command play.
 */
public final class MediaSessionHelper {

    /**
     * Only a holder of the callback type, so it has no instances.
     */
    private MediaSessionHelper() {
    }

    /** Answers whether playback may go on now (a muted account plays for a limited time). */
    public interface MediaSessionCallback {
        boolean isWithinPlayLimit();
    }
}
