/*
 * Holds a video frame's width and height in pixels as an immutable value read through getters; the
 * outer class has no instances.
 */
package lib.common.media;

/**
 * Media sizes.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /** A video frame's size in pixels. */
    public static final class VideoSize {
        private final int width;
        private final int height;

        public VideoSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
