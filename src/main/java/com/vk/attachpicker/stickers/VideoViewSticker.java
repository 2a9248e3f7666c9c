package com.vk.attachpicker.stickers;

/**
 * A sticker that plays a video on the story canvas (a clip from the gallery, or from the camera).
 */
public abstract class VideoViewSticker extends CanvasSticker {
    /**
     * True for clips recorded by the camera. CameraVideoViewSticker always returns true.
     */
    public abstract boolean isFromCamera();

    public abstract void pause();

    public abstract void resume();

    public abstract void release();

    /** Plays the clip without its sound (the story camera's mute), or with it. */
    public abstract void setMuted(boolean muted);
}
