/*
 * Stateless helpers for sticker layout and media: a fit scale for placing a source inside a
 * target, a single video frame grab, a debug preference read, and conversion between rectangles,
 * eight-float corner arrays and clickable points. fillRectPoints writes the four x,y pairs in the
 * same layout that toClickablePoints reads, so a filled rectangle can be passed straight on. The
 * private constructor leaves INSTANCE as the only instance, and it is also the lock that
 * getFrameAtTime holds.
 */
package com.vk.attachpicker.stickers;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.preference.PreferenceManager;

import com.vk.core.util.AppContextHolder;
import com.vk.dto.stories.model.clickable.ClickablePoint;

import java.util.List;

public final class StickerUtils {
    public static final StickerUtils INSTANCE = new StickerUtils();

    private StickerUtils() {
    }

    /**
     * Returns the factor that fits a srcWidth x srcHeight source into a dstWidth x dstHeight target
     * along the tighter side; a zero result is replaced by 1.
     */
    public final float getFitScale(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        float srcRatio = ((float) srcWidth) / ((float) srcHeight);
        float dstRatio = ((float) dstWidth) / ((float) dstHeight);
        float min;
        // Example: a 900x1200 source (ratio 0.75) into 1080x1920 (0.5625) is wider than the
        // target, so min = 1080 / 900 = 1.2; the ratios differ by 0.1875, within 0.2, so scale =
        // 1.2 * (0.75 / 0.5625) = 1.6. A 1000x1000 source into 500x1000 gives min = 0.5 and, with
        // a ratio gap of 0.5 and a ratio far from 0.75, stays 0.5.
        if (dstRatio < srcRatio) {
            min = ((float) dstWidth) / ((float) srcWidth);
        } else {
            min = ((float) dstHeight) / ((float) srcHeight);
        }
        // Close aspect ratios and 3:4 sources are scaled up by the ratio difference
        float scale = min;
        if (Math.abs(srcRatio - dstRatio) <= 0.2f || Math.abs(srcRatio - 0.75f) < 0.05f) {
            scale = min * (Math.max(srcRatio, dstRatio) / Math.min(srcRatio, dstRatio));
        }
        if (scale == 0.0f) {
            return 1.0f;
        }
        return scale;
    }

    public final Bitmap getFrameAtTime(String path, long timeMs) {
        // Locking on the singleton makes concurrent callers run one after another, each with its
        // own retriever.
        synchronized (this) {
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(path);
                // timeMs is in milliseconds, the retriever expects microseconds
                return mediaMetadataRetriever.getFrameAtTime(1000 * timeMs);
            } catch (Exception e) {
                // Any failure, such as an unreadable path, yields null instead of an exception;
                // the finally block still releases the retriever.
                return null;
            } finally {
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (java.io.IOException ignored) {
                    }
                }
            }
        }
    }

    public final List<ClickablePoint> toClickablePoints(float[] points) {
        // Needs at least eight floats; each coordinate is rounded to the nearest int, so 10.4
        // becomes 10 and 20.5 becomes 21.
        return kotlin.collections.CollectionsKt.listOf(new ClickablePoint(kotlin.math.MathKt.roundToInt(points[0]), kotlin.math.MathKt.roundToInt(points[1])), new ClickablePoint(kotlin.math.MathKt.roundToInt(points[2]), kotlin.math.MathKt.roundToInt(points[3])), new ClickablePoint(kotlin.math.MathKt.roundToInt(points[4]), kotlin.math.MathKt.roundToInt(points[5])), new ClickablePoint(kotlin.math.MathKt.roundToInt(points[6]), kotlin.math.MathKt.roundToInt(points[7])));
    }

    public final boolean isStickerBorderEnabled() {
        // Read from the default shared preferences on every call; false when the key was never
        // set.
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).getBoolean("__dbg_stories_create_sticker_border", false);
    }

    /**
     * Writes the corners clockwise from top-left: (left,top), (right,top), (right,bottom),
     * (left,bottom); points must hold at least eight floats.
     */
    public final void fillRectPoints(float[] points, float left, float top, float right, float bottom) {
        points[0] = left;
        points[1] = top;
        points[2] = right;
        points[3] = top;
        points[4] = right;
        points[5] = bottom;
        points[6] = left;
        points[7] = bottom;
    }
}
