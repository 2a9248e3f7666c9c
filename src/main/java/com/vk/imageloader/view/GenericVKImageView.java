package com.vk.imageloader.view;

import android.graphics.drawable.Drawable;

/**
 * An image view whose placeholder and aspect ratio can be set (VKImageView).
 */
public interface GenericVKImageView {
    void setPlaceholderImage(Drawable drawable);

    /**
     * Width over height.
     */
    void setAspectRatio(float aspectRatio);
}
