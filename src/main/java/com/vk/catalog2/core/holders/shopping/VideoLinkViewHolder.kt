package com.vk.catalog2.core.holders.shopping

import android.view.View
import com.vk.catalog2.core.ui.view.DynamicGridLayout
import com.vk.libvideo.VideoUI
import com.vk.libvideo.autoplay.delegate.AutoPlayDelegate

/**
 * A grid cell that plays the video a link points to inline; [source] tells where the grid shows.
 */
class VideoLinkViewHolder(
    private val views: VideoPlayerViews,
    private val showDuration: Boolean
) : DynamicGridLayout.Holder, VideoUI.AutoPlayView {
    private val controller = AutoPlayController(views)

    override val view: View
        get() = views.autoPlayContainer

    fun bind(item: VideoCellItem, source: String?) {
        // An item without a video binds nothing.
        val video = item.video ?: return
        // A null source, block id or url is passed on as an empty string.
        controller.bind(video, source.orEmpty(), item.blockId.orEmpty(), item.link?.url.orEmpty())
        // Small cells hide the duration. Nothing here shows it again.
        if (!showDuration) views.durationView.visibility = View.GONE
    }

    /**
     * Autoplay is driven through the controller bound to these views.
     */
    override fun getAutoPlayDelegate(): AutoPlayDelegate = controller.getAutoPlayDelegate()
}
