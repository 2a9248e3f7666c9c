/*
 * Shows one gif item as a square tile in the picker grid and reports taps on it. bind stores the
 * item and shows the spinner. It then asks the image loader whether the gif's URI is already on
 * disk. The answer arrives on the main thread and drives loadImage, which builds an auto-playing
 * Fresco controller and decides whether a progress drawable is shown. The pending disk-cache query
 * is held in disposable, so a rebind or a detach cancels it before its result can load an image
 * into a reused view.
 */
package com.vk.attachpicker.stickers.selection.i

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.vk.attachpicker.stickers.selection.GifAsyncDrawable
import com.vk.attachpicker.stickers.selection.SelectionStickerAddListener
import com.vk.attachpicker.stickers.selection.SelectionStickerListener
import com.vk.attachpicker.stickers.selection.g.StoryGifProgressDrawable
import com.vk.core.util.Screen
import com.vk.dto.stories.model.GifItem
import com.vk.extensions.onClick
import com.vk.extensions.setMargin
import com.vk.extensions.show
import com.vk.imageloader.FrescoWrapper
import com.vk.imageloader.VKImageLoader
import com.vk.imageloader.view.VKImageView
import com.vk.log.L
import com.vtosters.lite.R
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class StoryGifHolder(group: ViewGroup, addListener: SelectionStickerAddListener, selectListener: SelectionStickerListener) :
    RecyclerView.ViewHolder(LayoutInflater.from(group.context).inflate(R.layout.picker_item_sticker_gif, group, false)),
    View.OnAttachStateChangeListener {

    private val imageView: VKImageView = itemView.findViewById(R.id.iv_gif)
    private val progressBar: ProgressBar? = itemView.findViewById(R.id.pb_medium)

    /**
     * Subscription to the pending disk-cache lookup; it is replaced on each bind and disposed on
     * detach.
     */
    private var disposable: Disposable? = null
    /**
     * Item from the last bind; while it is null, clicks do nothing.
     */
    private var gif: GifItem? = null

    init {
        imageView.aspectRatio = 1f
        val padding = Screen.dp(8)

        itemView.setMargin(padding, padding, padding, padding)
        imageView.setPadding(padding, padding, padding, padding)

        itemView.addOnAttachStateChangeListener(this)
        itemView.onClick(View.OnClickListener {
            val gifItem = gif
            if (gifItem != null) {
                addListener.onGifAdded(gifItem)
                // adapterPosition is read at click time, so it gives the holder's current place,
                // and it may be RecyclerView.NO_POSITION if the item was just removed.
                selectListener.onGifSelected(gifItem, adapterPosition)
            }
        })
    }

    fun bind(gifItem: GifItem) {
        this.gif = gifItem

        val uri = Uri.parse(gifItem.url)

        val requestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
        requestBuilder.setCacheChoice(ImageRequest.CacheChoice.SMALL)

        progressBar?.show()

        // Cancels the lookup started by the previous bind, so its late result cannot load the old
        // gif into this recycled view.
        disposable?.dispose()

        disposable = VKImageLoader.isInDiskCache(uri)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadImage(requestBuilder, it)
            }, {
                L.error(it)
                // A failed lookup counts as not cached, so the image still loads, with the
                // progress drawable shown.
                loadImage(requestBuilder, false)
            })
    }

    override fun onViewAttachedToWindow(v: View?) {
    }

    override fun onViewDetachedFromWindow(v: View?) {
        // Stops a pending lookup when the view leaves the window; no new controller is set for it
        // until bind runs again.
        disposable?.dispose()
    }

    private fun loadImage(requestBuilder: ImageRequestBuilder, isInDisk: Boolean) {
        val pipelineBuilder = FrescoWrapper.instance.newControllerBuilder()

        progressBar?.visibility = View.GONE
        pipelineBuilder.setImageRequest(requestBuilder.build())
        // GifAsyncDrawable's factory supplies the drawable for decoded images, and auto-play
        // starts the animation as soon as it is ready.
        pipelineBuilder.setCustomDrawableFactories(GifAsyncDrawable.Companion.drawableFactory())
        pipelineBuilder.setAutoPlayAnimations(true)

        imageView.apply {
            // Progress drawable is shown only while the gif is not yet in the disk cache
            (hierarchy as GenericDraweeHierarchy).setProgressBarImage(if (isInDisk) null else StoryGifProgressDrawable())
            controller = pipelineBuilder.build()
        }
    }
}
