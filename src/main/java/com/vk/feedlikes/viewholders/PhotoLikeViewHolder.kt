/*
 * A recycler row showing one liked photo at a fixed 112dp height that opens the image viewer on
 * tap. The tap passes the adapter's list and this photo's position to imageViewer.showPhotos. The
 * returned handle stays in viewer until PhotoViewerHelper.onDismiss clears it, so taps while the
 * viewer is open are ignored. PhotoViewerHelper also gives the viewer the parent's on-screen rect
 * and the visible row for a given index.
 */
package com.vk.feedlikes.viewholders

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.vk.bridges.ImageViewer
import com.vk.bridges.imageViewer
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.dto.photo.Photo
import com.vk.extensions.getViewRect
import com.vk.extensions.onClick
import com.vk.feedlikes.c.PhotosLikeAdapter
import com.vk.imageloader.view.VKImageView
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

class PhotoLikeViewHolder(parent: ViewGroup, val adapter: PhotosLikeAdapter) : RecyclerHolder<Photo>(R.layout.feed_likes_photo_card, parent){
    private val imageView = itemView.findViewById<VKImageView>(R.id.photos_like_image_view)
    private var viewer: ImageViewer.ResultCallback<*>? = null

    private val viewerCallback: PhotoViewerHelper by lazy {
        PhotoViewerHelper()
    }

    init {
        imageView.setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP)
        imageView.setPlaceholderImage(ColorDrawable(VKThemeHelper.resolveColor(R.attr.photo_placeholder)))
        imageView.onClick {
            // The viewer is already open for this row.
            if(viewer != null) return@onClick
            val image = item as Photo
            var images: List<Photo> = adapter.list
            val position = images.indexOf(image)

            // A photo missing from the adapter is shown on its own
            if(position < 0){
                images = listOf(image)
            }
            // With the single-photo fallback, position -1 is clamped to 0.
            viewer = imageViewer.showPhotos(Math.max(0,position), images, this.itemView.context, viewerCallback)
        }
    }

    override fun onBind(item: Photo?) {
        if (item != null) {
            val size = item.getImageByHeight(Screen.dp(112))
            // The width comes from the size picked for a 112dp height, so each card is as wide as
            // that image.
            imageView.layoutParams.width = size.width
            imageView.load(size.url)
        }
    }

    inner class PhotoViewerHelper : ImageViewer.ViewerCallback {
        override fun getThumbRect(): Rect? = parentView?.getViewRect()

        override fun onDismiss() {
            viewer = null
        }

        /**
         * Scans only the attached children, so a photo scrolled off screen, or a parent that is
         * not a RecyclerView, yields null.
         */
        override fun getViewAt(index: Int): View? = (parentView as? RecyclerView)?.let {
            for (i in 0 until it.childCount) {
                val childView = it.getChildAt(i)
                (it.getChildViewHolder(childView) as? PhotoLikeViewHolder)?.let {
                    if (it.adapter.indexOf(it.getItem()) == index) {
                        return childView
                    }
                }
            }
            null
        }

    }
}
