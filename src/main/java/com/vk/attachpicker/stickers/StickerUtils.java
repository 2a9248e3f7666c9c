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
     * Returns the factor that fits an i x i2 source into an i3 x i4 target along the tighter side;
     * a zero result is replaced by 1.
     */
    public final float getFitScale(int i, int i2, int i3, int i4) {
        float f = ((float) i) / ((float) i2);
        float f2 = ((float) i3) / ((float) i4);
        float min;
        if (f2 < f) {
            min = ((float) i3) / ((float) i);
        } else {
            min = ((float) i4) / ((float) i2);
        }
        // Close aspect ratios and 3:4 sources are scaled up by the ratio difference
        float scale = min;
        // Example: source 300x400 (0.75) into 600x900 (0.667) gives min 2.0, and the ratios differ
        // by under 0.2, so the scale becomes 2.0 * 0.75 / 0.667 = 2.25.
        if (Math.abs(f - f2) <= 0.2f || Math.abs(f - 0.75f) < 0.05f) {
            scale = min * (Math.max(f, f2) / Math.min(f, f2));
        }
        if (scale == 0.0f) {
            return 1.0f;
        }
        return scale;
    }

    public final Bitmap getFrameAtTime(String str, long j) {
        // Synchronized on the singleton, so only one retriever is open at a time across all
        // callers.
        synchronized (this) {
            MediaMetadataRetriever mediaMetadataRetriever = null;
            try {
                mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(str);
                // j is in milliseconds, the retriever expects microseconds
                return mediaMetadataRetriever.getFrameAtTime(1000 * j);
            } catch (Exception e) {
                // Any failure to open or decode yields null instead of throwing, so callers must
                // handle a missing frame.
                return null;
            } finally {
                // Released in every path, including when setDataSource throws after the retriever
                // was created.
                if (mediaMetadataRetriever != null) {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (java.io.IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Expects at least eight values laid out as four x,y corners, as fillRectPoints writes them; a
     * shorter array throws.
     */
    public final List<ClickablePoint> toClickablePoints(float[] fArr) {
        return kotlin.collections.CollectionsKt.listOf(new ClickablePoint(kotlin.math.MathKt.roundToInt(fArr[0]), kotlin.math.MathKt.roundToInt(fArr[1])), new ClickablePoint(kotlin.math.MathKt.roundToInt(fArr[2]), kotlin.math.MathKt.roundToInt(fArr[3])), new ClickablePoint(kotlin.math.MathKt.roundToInt(fArr[4]), kotlin.math.MathKt.roundToInt(fArr[5])), new ClickablePoint(kotlin.math.MathKt.roundToInt(fArr[6]), kotlin.math.MathKt.roundToInt(fArr[7])));
    }

    public final boolean isStickerBorderEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextHolder.appContext).getBoolean("__dbg_stories_create_sticker_border", false);
    }

    /**
     * Writes the corners clockwise from top-left: (f,f2), (f3,f2), (f3,f4), (f,f4); fArr must hold
     * at least eight floats.
     */
    public final void fillRectPoints(float[] fArr, float f, float f2, float f3, float f4) {
        fArr[0] = f;
        fArr[1] = f2;
        fArr[2] = f3;
        fArr[3] = f2;
        fArr[4] = f3;
        fArr[5] = f4;
        fArr[6] = f;
        fArr[7] = f4;
    }
}
