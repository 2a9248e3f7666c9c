package com.vk.crop;

/**
 * The width of the frame in which a stored geometry is kept; heights follow the aspect ratio.
 */
public final class CropConsts {
    public static final float CROP_SIZE = 1000f;

    private CropConsts() {
    }
}
