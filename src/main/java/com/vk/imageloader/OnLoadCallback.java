package com.vk.imageloader;

/**
 * Told when an image view has its image, with the image's own size, or when loading failed.
 */
public interface OnLoadCallback {
    /**
     * Both are 0 when Fresco gives no image info.
     */
    void onLoaded(int width, int height);

    void onLoadFailed();
}
