package com.vk.crop;

import androidx.annotation.StringRes;

import com.vtosters.lite.R;

/**
 * Proportions the crop frame can be locked to; {@link #ratio} is width over height, 0 for a free frame.
 */
public enum CropAspectRatio {
    /**
     * A ratio of 0 marks a free frame, and CropImageView then uses the image's own ratio.
     */
    FREE(1, R.string.crop_ratio_free, 0f),
    SQUARE(2, R.string.crop_ratio_square, 1f),
    /**
     * At 4/3, a frame 1000 wide is 750 high.
     */
    CLASSIC(3, R.string.crop_ratio_classic, 4f / 3f),
    WIDE(4, R.string.crop_ratio_wide, 16f / 9f);

    public static final CropAspectRatio DEFAULT = FREE;

    /**
     * Menu item id of the ratio.
     */
    public final int id;
    @StringRes
    public final int titleRes;
    public final float ratio;

    CropAspectRatio(int id, @StringRes int titleRes, float ratio) {
        this.id = id;
        this.titleRes = titleRes;
        this.ratio = ratio;
    }
}
