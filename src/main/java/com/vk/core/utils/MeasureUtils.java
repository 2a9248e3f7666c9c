package com.vk.core.utils;

import android.view.View;

public final class MeasureUtils {

    public static final MeasureUtils INSTANCE = new MeasureUtils();

    private MeasureUtils() {

    }

    public final int makeSpec(int value, int spec) {
        // Clamps value to 0..0x3fffffff, the 30 bits a MeasureSpec size can hold; e.g. -5 becomes
        // 0, so the size never spills into the mode bits.
        return View.MeasureSpec.makeMeasureSpec(Math.max(0, Math.min(value, 0x3fffffff)), spec);
    }

    public final int makeExactSpec(int value) {
        return makeSpec(value, View.MeasureSpec.EXACTLY);
    }

    /**
     * Should be used to resolve child view size in case of advanced measure logic
     * @return child view size (without padding)
     */
    public static final int resolveSizeWithPadding(int measure, int min, int max, int padding) {
        int specMode = View.MeasureSpec.getMode(measure);
        int specSize = View.MeasureSpec.getSize(measure);
        // Clamps to the 30-bit size range, the same limit as in makeSpec.
        specSize = Math.max(0, Math.min(specSize, 1073741823));

        switch (specMode) {
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.AT_MOST:
                // The spec size is first bounded to [min, max], then padding is removed, and the
                // result never goes below 0. E.g. size 500, min 100, max 400, padding 20 gives
                // 380.
                if (specSize < min) {
                    return Math.max(0, min - padding);
                } else if (specSize > max) {
                    return Math.max(0, max - padding);
                } else {
                    return Math.max(0, specSize - padding);
                }
            case View.MeasureSpec.UNSPECIFIED:
                // With no constraint the child takes max minus padding.
                return Math.max(0, max - padding);
            default:
                throw new IllegalArgumentException("Unknown specMode: " + specMode);
        }
    }

    /**
     * Should be used to resolve parent view size in case of advanced measure logic
     * @param margins same as padding or sum of padding and margins depending on task
     * @return parent view size that should be reported to the parent view
     */
    public static final int resolveSizeWithMargins(int measure, int min, int max, int desired,
            int margins) {
        int specMode = View.MeasureSpec.getMode(measure);
        int specSize = View.MeasureSpec.getSize(measure);

        specSize = Math.max(0, Math.min(specSize, 1073741823));
        int contentSize = desired + margins;

        switch (specMode) {
            case View.MeasureSpec.EXACTLY:
                return specSize;
            case View.MeasureSpec.AT_MOST:
                // A size smaller than min or than desired+margins is returned as is. Otherwise the
                // result is desired+margins clamped to [min, max]: size 500, desired 200, margins
                // 16, min 100, max 400 gives 216.
                if (specSize < min || specSize < contentSize) {
                    return specSize;
                } else {
                    return Math.max(min, Math.min(contentSize, max));
                }
            case View.MeasureSpec.UNSPECIFIED:
                // Desired+margins is clamped to [min, max] with no parent limit.
                if (contentSize < min) {
                    return min;
                } else if (contentSize > max) {
                    return max;
                } else {
                    return contentSize;
                }
            default:
                throw new IllegalArgumentException("Unknown specMode: " + specMode);
        }
    }
}
