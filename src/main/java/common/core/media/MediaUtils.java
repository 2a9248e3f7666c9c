package common.core.media;

/**
 * Media helpers. MediaInfo describes a media file's frame: its size and rotation.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /**
     * Immutable: every field is final and set once in the constructor.
     */
    public static final class MediaInfo {
        public final int width;
        public final int height;
        public final int rotation;

        public MediaInfo(int width, int height, int rotation) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
        }
    }
}
