/*
 * Builds a bare full-screen dialog on each call, with an image view filling it and a white centred
 * title at the top. Each typed entry point goes through one generic show and passes a function
 * that maps an item to a url. Documents give their preview, and photos and images each pick a size
 * by the screen width. The list and position live in locals of show, shared by the tap handler and
 * the returned callback, so a new list keeps the current position, clamped to the new size.
 */
package com.vtosters.lite.bridges

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.bridges.ImageViewer
import com.vk.core.util.Screen
import com.vk.dto.common.AttachmentWithMedia
import com.vk.dto.common.Image
import com.vk.dto.photo.Photo
import com.vk.im.engine.models.attaches.AttachWithImage
import com.vk.imageloader.view.VKImageView
import com.vtosters.lite.attachments.DocumentAttachment

/**
 * The app's image viewer: a full-screen dialog that shows one item at a time, at the size nearest
 * to the screen's width, under the title that the caller's callback gives; a tap shows the next
 * item. A document shows its preview picture. Items the caller pushes later replace the list.
 */
class AppImageViewer : ImageViewer {

    override fun showMedia(currentIndex: Int, items: List<AttachmentWithMedia>, activity: Activity,
                           callback: ImageViewer.ViewerCallback): ImageViewer.ResultCallback<AttachmentWithMedia> =
        show(activity, currentIndex, items, callback) { (it as? DocumentAttachment)?.document?.preview }

    override fun showPhotos(currentIndex: Int, items: List<Photo>, context: Context,
                            callback: ImageViewer.ViewerCallback): ImageViewer.ResultCallback<Photo> =
        show(context, currentIndex, items, callback) { it.getImageByWidth(Screen.width())?.url }

    override fun showAttachWithImage(current: AttachWithImage, items: List<AttachWithImage>, activity: Activity,
                                     callback: ImageViewer.ViewerCallback): ImageViewer.ResultCallback<AttachWithImage>? = null

    override fun showImages(currentIndex: Int, items: List<Image>, context: Context,
                            callback: ImageViewer.ViewerCallback): ImageViewer.ResultCallback<Image> =
        show(context, currentIndex, items, callback) { it.findWidthAtLeast(Screen.width())?.url }

    private fun <T> show(context: Context, start: Int, first: List<T>, callback: ImageViewer.ViewerCallback,
                         urlOf: (T) -> String?): ImageViewer.ResultCallback<T> {
        val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val image = VKImageView(context)
        val title = TextView(context).apply { setTextColor(Color.WHITE); gravity = Gravity.CENTER }
        val root = FrameLayout(context).apply {
            addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(title, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        }
        var shown = first
        var position = start
        fun showAt(index: Int) {
            // An empty list leaves the image, title and position as they were, and onItemChanged
            // is not called.
            if (shown.isEmpty()) return
            // Out-of-range indexes are clamped: a start of 9 on a 3-item list shows index 2, and a
            // negative start shows index 0.
            position = index.coerceIn(0, shown.size - 1)
            image.load(urlOf(shown[position]))
            title.text = callback.titleFor(position, shown.size)
            callback.onItemChanged(position)
        }
        // Taps wrap around: on a 3-item list, position 2 goes back to 0.
        root.setOnClickListener { if (shown.isNotEmpty()) showAt((position + 1) % shown.size) }
        dialog.setContentView(root)
        // Every way the dialog closes, the back key included, reaches onDismiss.
        dialog.setOnDismissListener { callback.onDismiss() }
        // The first item is shown before the dialog opens, so onItemChanged is called before
        // onShow.
        showAt(start)
        dialog.show()
        callback.onShow()
        return object : ImageViewer.ResultCallback<T> {
            override fun onItems(items: List<T>) {
                // The new list replaces the old one and the position is kept but clamped; for
                // example, position 4 with a new 2-item list moves to 1.
                shown = items
                showAt(position)
            }

            override fun onLoaded(loaded: Boolean) {}
        }
    }
}
