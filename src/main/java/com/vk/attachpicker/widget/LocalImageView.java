/*
 * Shows a media store picture: load starts an RxJava decode of the entry's uri on the io
 * scheduler, and the result comes back on the main thread, where onLoaded sets the bitmap and
 * passes its pixel size to the callback; a failure goes to the callback's onLoadFailed instead.
 * The running load is kept as a Disposable so that a new load or detaching from the window cancels
 * it.
 */
package com.vk.attachpicker.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vk.imageloader.OnLoadCallback;
import com.vk.imageloader.VKImageLoader;
import com.vk.mediastore.system.MediaStoreEntry;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * An image view that shows a picture of the device's media store, decoded off the main thread, and
 * tells its callback the picture's size.
 */
public class LocalImageView extends ImageView {
    private OnLoadCallback callback;
    private Disposable loading;

    public LocalImageView(Context context) {
        super(context);
    }

    public LocalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadCallback(OnLoadCallback callback) {
        this.callback = callback;
    }

    /** Width over height of the picture shown; 1 while there is none. */
    public float getImageAspectRatio() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicHeight() <= 0) {
            return 1f;
        }
        return drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
    }

    public void load(MediaStoreEntry entry, boolean large) {
        // A load still running is cancelled first, so an older picture that decodes late cannot
        // replace the newer one.
        if (loading != null) {
            loading.dispose();
        }
        loading = VKImageLoader.loadBitmap(entry.uri, VKImageLoader.createOptions(large))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoaded, error -> {
                    // The view's image is not touched on failure, so any picture shown before
                    // stays in place.
                    if (callback != null) callback.onLoadFailed();
                });
    }

    private void onLoaded(Bitmap bitmap) {
        setImageBitmap(bitmap);
        if (callback != null) {
            callback.onLoaded(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the load so no bitmap reaches a detached view; showing a picture again after
        // reattaching takes a new call to load.
        if (loading != null) {
            loading.dispose();
        }
    }
}
