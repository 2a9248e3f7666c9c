package com.vk.core.util;

import android.graphics.Color;

/**
 * Color arithmetic on ARGB ints.
 */
public final class ColorUtils {
    private ColorUtils() {}

    /** The color with its alpha replaced; alpha is 0..255. */
    public static int withAlpha(int color, int alpha) {
        // Alpha is clamped before the shift, so 300 becomes 255 instead of spilling into other
        // bits.
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }

    /** The color with its alpha replaced; fraction is 0..1. */
    public static int withAlpha(int color, float fraction) {
        return withAlphaFraction(color, fraction);
    }

    public static int withAlphaFraction(int color, float fraction) {
        // 0.5 gives round(127.5) = 128; the int overload clamps anything out of range.
        return withAlpha(color, Math.round(fraction * 255));
    }

    /** Mixes two colors channel by channel: 0 gives from, 1 gives to. */
    public static int blend(int from, int to, float ratio) {
        // A ratio of 0.25 takes three parts from and one part to in each channel, alpha included.
        float inverse = 1f - ratio;
        return Color.argb(
                Math.round(Color.alpha(from) * inverse + Color.alpha(to) * ratio),
                Math.round(Color.red(from) * inverse + Color.red(to) * ratio),
                Math.round(Color.green(from) * inverse + Color.green(to) * ratio),
                Math.round(Color.blue(from) * inverse + Color.blue(to) * ratio));
    }
}
