/*
 * Reads a video file's frame size and duration with MediaMetadataRetriever and returns them as an
 * immutable VideoInfo, or null when the retriever throws. Width and height are swapped when the
 * rotation is not a multiple of 180, so the sizes describe the frame as it is shown. Missing or
 * non-numeric metadata becomes 0 through parse rather than failing the read.
 */
package media.core.utils;

import android.media.MediaMetadataRetriever;

/**
 * Media helpers: the size and length of a video file, read with Android's metadata retriever.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** A video's frame size (turned by its rotation) and length in milliseconds. */
    public static final class VideoInfo {
        private final int width;
        private final int height;
        private final int duration;

        VideoInfo(int width, int height, int duration) {
            this.width = width;
            this.height = height;
            this.duration = duration;
        }

        public int width() {
            return width;
        }

        public int height() {
            return height;
        }

        public int duration() {
            return duration;
        }
    }

    /** Null when the file can't be read as a video. */
    public static VideoInfo readVideoInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            int duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Example: a 1920x1080 recording with rotation 90 gives 90 % 180 = 90, so the result
            // is 1080 wide and 1920 high; rotation 0 or 180 keeps 1920x1080.
            return rotation % 180 == 0 ? new VideoInfo(width, height, duration) : new VideoInfo(height, width, duration);
        } catch (RuntimeException e) {
            return null;
        } finally {
            // Runs in finally on both success and failure; an exception from release is swallowed
            // so it cannot replace the value already returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
