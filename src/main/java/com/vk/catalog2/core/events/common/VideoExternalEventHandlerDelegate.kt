package com.vk.catalog2.core.events.common

import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockButtons
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.blocks.UIBlockVideo
import com.vk.catalog2.core.blocks.UIBlockVideoAlbum
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.commands.CatalogRefreshCommand
import com.vk.libvideo.events.VideoAlbumRemovedEvent
import com.vk.libvideo.events.VideoAlbumsUpdatedEvent
import com.vk.libvideo.events.VideoEventBus
import com.vk.libvideo.events.VideoListUpdatedEvent
import com.vk.libvideo.events.VideoUpdatedEvent
import io.reactivex.disposables.Disposable

/**
 * Hears the app's video changes ([VideoEventBus]) and reloads the catalog's sections that show
 * the video or the album (or add the owner's videos or albums).
 */
class VideoExternalEventHandlerDelegate(bus: CatalogCommandsBus) : CatalogExternalEventsAdapter(bus) {
    private var subscription: Disposable? = null

    override fun subscribe() {
        subscription = VideoEventBus.events.subscribe { event ->
            val shows: ((UIBlockList) -> Boolean)? = when (event) {
                is VideoUpdatedEvent -> { list -> list.blocks.any { it is UIBlockVideo && it.videoFile.videoId == event.video.videoId && it.videoFile.ownerId == event.video.ownerId } }
                is VideoListUpdatedEvent -> { list -> list.blocks.any { it is UIBlockVideo && it.videoFile.ownerId == event.video.ownerId || offers(it, CatalogViewType.SYNTHETIC_ACTION_UPLOAD_VIDEO, event.video.ownerId.toLong()) } }
                // The album sheet lets go of its album before the removal ends: then each list of the owner's albums reloads.
                is VideoAlbumRemovedEvent -> { list -> list.blocks.any { it is UIBlockVideoAlbum && (event.album == null || it.album.id == event.album.id) && it.album.ownerId.toLong() == event.ownerId } }
                is VideoAlbumsUpdatedEvent -> { list -> list.blocks.any { it is UIBlockVideoAlbum && it.album.ownerId.toLong() == event.ownerId || offers(it, CatalogViewType.SYNTHETIC_ACTION_CREATE_ALBUM, event.ownerId) } }
                else -> null
            }
            shows?.let { commandsBus.post(CatalogRefreshCommand(it)) }
        }
    }

    override fun unsubscribe() {
        subscription?.dispose()
    }

    /** The block is the owner's button of that kind (the owner's list that adds videos or albums). */
    private fun offers(block: UIBlock, action: CatalogViewType, ownerId: Long) =
        block is UIBlockButtons && block.actions.any { it.viewType == action && it.ownerId.toLong() == ownerId }
}
