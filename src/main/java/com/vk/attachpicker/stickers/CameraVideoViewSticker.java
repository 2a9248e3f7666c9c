package com.vk.attachpicker.stickers;

/**
 * A video sticker that shows a clip just recorded with the camera.
 */
public abstract class CameraVideoViewSticker extends VideoViewSticker {
    @Override
    public boolean isFromCamera() {
        // Always true, so every subclass counts as a clip recorded by the camera.
        return true;
    }
}
