package com.vk.crop;

/**
 * The width of the normalized crop space that stored geometries are measured in.
 */
public final class CropConsts {
    /**
     * Geometries are scaled by the frame width over this value; a frame 500 wide halves them.
     */
    public static final float CROP_SIZE = 1000f;

    private CropConsts() {
    }
}
