/*
 * Wraps a Fresco drawee view so callers can load images by string url, Uri or drawable resource
 * id, and every path ends in load(Uri, ImageScreenSize). Each load resets the recorded image size.
 * It then builds an image request that carries the current postprocessor and an optional resize.
 * Finally it installs a new controller whose shared listener records the decoded size and passes
 * success or failure on to the OnLoadCallback. hasImage and getImageAspectRatio read that recorded
 * size, so they report no image until the listener has fired for the latest load. Placeholder,
 * failure and background drawables and scale types go straight onto the hierarchy.
 */
package com.vk.imageloader.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.vk.imageloader.ImageScreenSize;
import com.vk.imageloader.OnLoadCallback;

/**
 * Image view that loads by url, uri or resource through Fresco. A null or empty address clears
 * the view to its placeholder. The postprocessor in place applies to later loads.
 */
public class VKImageView extends VKDraweeView implements GenericVKImageView {
    /**
     * Called from the listener when it is set; when it is null, load results are only recorded in
     * the size fields.
     */
    private OnLoadCallback onLoadCallback;
    private Postprocessor postprocessor;
    /**
     * Size of the last image that the listener set; 0 while a load is pending, after clear, or
     * when Fresco passed no image info.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Every controller this view builds shares this one listener, so results from any load land in
     * the same fields.
     */
    private final BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            imageWidth = imageInfo != null ? imageInfo.getWidth() : 0;
            imageHeight = imageInfo != null ? imageInfo.getHeight() : 0;
            if (onLoadCallback != null) onLoadCallback.onLoaded(imageWidth, imageHeight);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            if (onLoadCallback != null) onLoadCallback.onLoadFailed();
        }
    };

    public VKImageView(Context context) {
        super(context);
    }

    public VKImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VKImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Postprocessor getPostprocessor() {
        return postprocessor;
    }

    /**
     * Read only when a load builds its request, so a change does not affect an image already
     * requested.
     */
    public void setPostprocessor(@Nullable Postprocessor postprocessor) {
        this.postprocessor = postprocessor;
    }

    /** How the loaded image is scaled into the view. */
    public ScalingUtils.ScaleType getActualScaleType() {
        return getHierarchy().getActualImageScaleType();
    }

    public void setActualScaleType(ScalingUtils.ScaleType scaleType) {
        getHierarchy().setActualImageScaleType(scaleType);
    }

    public void setOnLoadCallback(@Nullable OnLoadCallback callback) {
        this.onLoadCallback = callback;
    }

    public boolean hasImage() {
        return imageWidth > 0 && imageHeight > 0;
    }

    /** Width over height of the loaded image; 0 before an image is there. */
    public float getImageAspectRatio() {
        // Width over height as a float, e.g. a 1200x800 image gives 1.5; the hasImage check keeps
        // this from dividing by zero.
        return hasImage() ? imageWidth / (float) imageHeight : 0f;
    }

    public void load(@Nullable String url) {
        load(url, null);
    }

    public void load(@Nullable String url, @Nullable ImageScreenSize size) {
        // A null or empty string becomes a null Uri, which clears the view instead of being
        // parsed.
        load(TextUtils.isEmpty(url) ? null : Uri.parse(url), size);
    }

    public void load(@Nullable Uri uri, @Nullable ImageScreenSize size) {
        // Reset first, so hasImage stays false until this request's own result arrives.
        imageWidth = 0;
        imageHeight = 0;
        if (uri == null) {
            clear();
            return;
        }
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(postprocessor);
        // Asks Fresco to downscale toward a square of the size class's pixels, e.g. 640 by 640 for
        // BIG; a null size loads at full size.
        if (size != null) request.setResizeOptions(new ResizeOptions(size.getSize(), size.getSize()));
        // Passing the old controller lets Fresco reuse it, and animated images start playing as
        // soon as they are set.
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request.build())
                .setControllerListener(listener)
                .setAutoPlayAnimations(true)
                .build());
    }

    public void load(@DrawableRes int resId) {
        loadResource(resId);
    }

    public void loadResource(@DrawableRes int resId) {
        load(Uri.parse("res://" + getContext().getPackageName() + "/" + resId), null);
    }

    public void setRemoteImage(@Nullable String url) {
        load(url);
    }

    /** Starts the download into Fresco's caches without showing anything. */
    public void preload(@Nullable String url) {
        // Unlike load, this leaves the view, its controller and its recorded size untouched, and
        // the request carries no postprocessor.
        if (TextUtils.isEmpty(url)) return;
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(), null);
    }

    public void clear() {
        imageWidth = 0;
        imageHeight = 0;
        // With a null controller the hierarchy shows its placeholder again.
        setController(null);
    }

    public void setPlaceholderImage(@Nullable Drawable drawable) {
        getHierarchy().setPlaceholderImage(drawable);
    }

    public void setPlaceholderImage(@DrawableRes int resId) {
        getHierarchy().setPlaceholderImage(resId);
    }

    public void setPlaceholderColor(int color) {
        getHierarchy().setPlaceholderImage(new ColorDrawable(color));
    }

    public void setPlaceholder(@Nullable Drawable drawable, ImageView.ScaleType scaleType) {
        getHierarchy().setPlaceholderImage(drawable, toFresco(scaleType));
    }

    /** Shown when the image fails to load. */
    public void setFallbackImage(@Nullable Drawable drawable, ImageView.ScaleType scaleType) {
        getHierarchy().setFailureImage(drawable, toFresco(scaleType));
    }

    /** Shown while there is no image: before a load, for no address and after a failure. */
    public void setEmptyImagePlaceholder(@Nullable Drawable drawable) {
        // Using the same drawable for both means a failed load looks the same as an empty view.
        getHierarchy().setPlaceholderImage(drawable);
        getHierarchy().setFailureImage(drawable);
    }

    public void setBackgroundImage(@Nullable Drawable drawable) {
        getHierarchy().setBackgroundImage(drawable);
    }

    /**
     * Maps Android scale types to Fresco's; any type not listed here, such as MATRIX or
     * CENTER_CROP, becomes CENTER_CROP.
     */
    private static ScalingUtils.ScaleType toFresco(ImageView.ScaleType scaleType) {
        switch (scaleType) {
            case CENTER: return ScalingUtils.ScaleType.CENTER;
            case CENTER_INSIDE: return ScalingUtils.ScaleType.CENTER_INSIDE;
            case FIT_CENTER: return ScalingUtils.ScaleType.FIT_CENTER;
            case FIT_START: return ScalingUtils.ScaleType.FIT_START;
            case FIT_END: return ScalingUtils.ScaleType.FIT_END;
            case FIT_XY: return ScalingUtils.ScaleType.FIT_XY;
            default: return ScalingUtils.ScaleType.CENTER_CROP;
        }
    }
}
