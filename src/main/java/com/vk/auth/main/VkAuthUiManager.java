/*
 * Builds auth image views on VKImageView and tints styled images with a theme colour. Each image
 * holder wraps a single VKImageView, and setting a Uri loads it by its string form.
 */
package com.vk.auth.main;

import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.vk.auth.internal.InternalAuthUiManager;
import com.vk.extensions.ImageViewExt;
import com.vk.imageloader.view.VKImageView;

/**
 * Реализация {@link AuthUiManager} на основе {@link VKImageView}.
 */
public final class VkAuthUiManager extends InternalAuthUiManager {

    @Override
    public AuthUiManager.ImageHolder createImageHolder(Context context, int placeholderRes) {

        // A new view is created for every holder, so holders never share a view.
        VKImageView view = new VKImageView(context);
        if (placeholderRes != 0) {
            // 0 означает отсутствие плейсхолдера
            view.setPlaceholderImage(placeholderRes);
        }
        // The drawee's own scale type and the ImageView scale type are both set to CENTER_CROP, so
        // the image and the view cropping agree.
        view.setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new VkImageHolder(view);
    }

    @Override
    public void applyImageStyle(ImageView imageView) {
        super.applyImageStyle(imageView);
        // After the base styling, the image is tinted with the colour of a theme attribute, using
        // SRC_ATOP so only drawn pixels are coloured.
        ImageViewExt.setColorFilterAttr(imageView, 2130969397, PorterDuff.Mode.SRC_ATOP);
    }

    private static final class VkImageHolder implements AuthUiManager.ImageHolder {

        private final VKImageView view;

        public VkImageHolder(VKImageView view) {
            this.view = view;
        }

        @Override
        public VKImageView getView() {
            return view;
        }

        @Override
        public void setImageUri(Uri uri) {
            // A null Uri is passed to load as a null string.
            getView().load(uri != null ? uri.toString() : null);
        }
    }
}
