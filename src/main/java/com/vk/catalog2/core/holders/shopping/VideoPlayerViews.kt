/*
 * Builds a video cell's views in code, all stacked in one FrameLayout. Children added later are
 * drawn over earlier ones, so the add order in `init` fixes what covers what. `bind` fills only
 * the preview picture and the duration text. The other views are left as they are.
 */
package com.vk.catalog2.core.holders.shopping

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.ViewIds
import com.vk.dto.common.VideoFile
import com.vk.imageloader.view.VKImageView
import com.vk.libvideo.VideoUtils
import com.vk.libvideo.ui.DurationView
import com.vk.libvideo.ui.VideoErrorView
import com.vk.media.player.video.view.VideoTextureView

/**
 * The views of a grid cell that plays a video inline: the surface over the preview, the play,
 * replay and pause controls, the duration label and the error view, all in one container.
 */
class VideoPlayerViews(context: Context) {
    val autoPlayContainer = FrameLayout(context)
    val surfaceView = VideoTextureView(context)
    val previewImageView = VKImageView(context)
    val previewOverlay = ImageView(context).apply {
        id = ViewIds.play
        setImageResource(DrawableResources.ic_attachment_video_play_48)
    }
    val loopCounterView = ImageView(context).apply { id = ViewIds.replay }
    val pauseView = View(context)
    val durationView = DurationView(context)
    val videoErrorView = VideoErrorView(context)

    init {
        val wrap = FrameLayout.LayoutParams.WRAP_CONTENT
        // The preview goes first, under the video surface. The error view goes last, so it covers
        // everything else.
        autoPlayContainer.addView(previewImageView)
        autoPlayContainer.addView(surfaceView)
        // The play and replay icons both keep their own size and are centred, so they sit in the
        // same spot.
        autoPlayContainer.addView(previewOverlay, FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER))
        autoPlayContainer.addView(loopCounterView, FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER))
        autoPlayContainer.addView(pauseView)
        // The duration label sits in the bottom end corner, over the surface and the preview.
        autoPlayContainer.addView(durationView, FrameLayout.LayoutParams(wrap, wrap, Gravity.BOTTOM or Gravity.END))
        autoPlayContainer.addView(videoErrorView)
    }

    fun bind(video: VideoFile, ref: String) {
        // Before layout the container's width is 0, so at least 1 is passed to `findNearestWidth`.
        // A video without an image gets a null URL.
        previewImageView.load(video.image?.findNearestWidth(autoPlayContainer.width.coerceAtLeast(1))?.url)
        // Formatted with the label's own context.
        durationView.text = VideoUtils.formatDuration(durationView.context, video)
    }
}
