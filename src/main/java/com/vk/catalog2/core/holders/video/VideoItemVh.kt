/*
 * Serves as the base holder for video catalog items, remembering the last bound video block and
 * turning clicks into actions. The menu view opens a bottom sheet. The avatar overlay shares a
 * music video's audio or opens the author's catch-up link. Any other view opens the video.
 * Subclasses must call super.bind so the click target stays current.
 */
package com.vk.catalog2.core.holders.video

import android.view.View
import androidx.annotation.CallSuper
import com.vk.bridges.AudioBridge
import com.vk.bridges.usersBridge
import com.vk.bridges.videoBridge
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockVideo
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.util.toActivity
import com.vk.dto.common.MusicVideoFile
import com.vk.dto.common.VideoFile
import com.vk.libvideo.bottomsheet.VideoBottomSheet
import com.vk.libvideo.events.VideoEventBus
import com.vk.libvideo.events.VideoListUpdatedEvent
import com.vk.libvideo.events.VideoUpdatedEvent

abstract class VideoItemVh : CatalogViewHolder, View.OnClickListener {

    var sliderOffset = 0f
    /**
     * Null when nothing is bound or the last block was not a video, and in that case onClick
     * returns without acting.
     */
    private var currentBlock: UIBlockVideo? = null

    @CallSuper
    override fun bind(block: UIBlock?) {
        currentBlock = block as? UIBlockVideo
    }

    override fun onClick(v: View) {
        val activity = v.context?.toActivity() ?: return
        val block = currentBlock ?: return
        val file: VideoFile = block.videoFile
        when (v.id) {
            // When the bottom sheet's callback runs, both an item update event and a list update
            // event are posted for the same file.
            ViewIds.menu -> VideoBottomSheet.show(activity, file, block.ref, block.sortOrder, block.ownerId, callback = { VideoEventBus.post(VideoUpdatedEvent(file)); VideoEventBus.post(VideoListUpdatedEvent(file)) })
            ViewIds.avatar_hover -> {
                if (file is MusicVideoFile) {
                    AudioBridge.instance.shareVideoAudio(v.context, file)
                } else {
                    // Falls back to the owner when no user id is set
                    val traceId = if (file.userId != 0)
                        file.userId
                    else file.ownerId
                    usersBridge.openCatchUpLink(activity, traceId, false, block.ref)
                }
            }
            else -> videoBridge.openVideo(activity, file, block.ref)
        }
    }
}
