package com.vk.bridges

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import com.vk.dto.common.AttachmentWithMedia
import com.vk.dto.common.Image
import com.vk.dto.photo.Photo
import com.vk.im.engine.models.attaches.AttachWithImage

/**
 * Entry points return a ResultCallback for pushing items and load state into an open viewer; the
 * nullable ones may return null, showPhotos never does.
 */
interface ImageViewer {

    /**
     * Show list of attachments with media on UI.
     * @param currentIndex - selected item position
     * @param items - list of attachments with media
     * @param activity - calling activity
     */
    fun showMedia(
        currentIndex: Int,
        items: List<AttachmentWithMedia>,
        activity: Activity,
        callback: ViewerCallback
    ): ResultCallback<AttachmentWithMedia>?

    /**
     * Show photo list on UI.
     * @param currentIndex - selected item position
     * @param items - list of photos
     * @param context - calling context
     */
    fun showPhotos(
        currentIndex: Int,
        items: List<Photo>,
        context: Context,
        callback: ViewerCallback
    ): ResultCallback<Photo>

    /**
     * Show attachWithImage list on UI.
     * @param current - selected item
     * @param items - list of attachments with images
     * @param activity - calling activity
     */
    fun showAttachWithImage(
        current: AttachWithImage,
        items: List<AttachWithImage>,
        activity: Activity,
        callback: ViewerCallback
    ): ResultCallback<AttachWithImage>?

    /**
     * Show image list on UI.
     * @param currentIndex - selected item position
     * @param items - list of images
     * @param context - calling context
     */
    fun showImages(
        currentIndex: Int,
        items: List<Image>,
        context: Context,
        callback: ViewerCallback
    ): ResultCallback<Image>?

    interface ViewerCallback {

        // Null leaves the title to the viewer; position is zero-based among count items.
        fun titleFor(position: Int, count: Int): String? {
            return null
        }

        fun onItemChanged(position: Int) {}

        // Every ViewerCallback member has a default, so implementers override only what they need.
        fun isEnabled(): Boolean {
            return true
        }

        fun getViewAt(position: Int): View? {
            return null
        }

        fun getSelectedIndex(): Int? {
            return null
        }

        // Null means no source thumbnail bounds are given for the open and close transition.
        fun getThumbRect(): Rect? {
            return null
        }

        fun onShow() {}

        fun onHide() {}

        fun onClose() {}

        // A fresh default is built on each call, so share and fav are both allowed unless
        // overridden.
        fun getOptions(): ViewerOptions {
            return ViewerOptions()
        }

        fun onDismiss() {}
    }

    open class EmptyViewerCallback : ViewerCallback {
        override fun titleFor(position: Int, count: Int): String? = null
    }

    /**
     * Viewer options; the with* methods return modified copies.
     */
    open class ViewerOptions(
        canShare: Boolean = true,
        canFav: Boolean = true
    ) {
        var canShare: Boolean = canShare
            private set

        var canFav: Boolean = canFav
            private set

        /**
         * Subclasses that add fields override copy so that withShare and withFav keep those
         * fields.
         */
        protected open fun copy(): ViewerOptions {
            return ViewerOptions(canShare, canFav)
        }

        /**
         * Always returns a new instance and leaves this one unchanged, so calls can be chained
         * safely.
         */
        fun withShare(value: Boolean): ViewerOptions {
            val options = copy()
            options.canShare = value
            return options
        }

        fun withFav(value: Boolean): ViewerOptions {
            val options = copy()
            options.canFav = value
            return options
        }
    }

    /**
     * The empty companion object is there so extension members can be hung on ResultCallback.
     */
    interface ResultCallback<T> {
        fun onItems(items: List<T>)
        fun onLoaded(loaded: Boolean)

        companion object
    }
}
