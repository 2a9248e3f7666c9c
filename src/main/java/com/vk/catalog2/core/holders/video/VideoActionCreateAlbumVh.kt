/*
 * `bind` stores the block's owner, and the button's click reads it only when the dialog's OK is
 * pressed. The typed title is sent as typed with `VideoAddAlbum`. Success posts a
 * VideoAlbumsUpdatedEvent for that owner, so listeners on VideoEventBus learn of the new album.
 * Failure shows a toast instead.
 */
package com.vk.catalog2.core.holders.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.api.video.VideoAddAlbum
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.util.ToastUtils
import com.vk.extensions.setOnClick
import com.vk.libvideo.events.VideoAlbumsUpdatedEvent
import com.vk.libvideo.events.VideoEventBus
import com.vtosters.lite.R

/** The video catalog's "create album" button: asks for a title and creates the album for the block's owner. */
class VideoActionCreateAlbumVh : CatalogViewHolder {
    /**
     * 0 until the first `bind`. The request uses the value held when OK is pressed, not when the
     * dialog opened.
     */
    private var ownerId = 0

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_action_list_item_button, parent, false)
        view.findViewById<TextView>(ViewIds.button).apply {
            setText(R.string.video_album_create)
            // A new input dialog is built on each tap, with the tapped view's context.
            setOnClick { v ->
                VkAlertDialog.Builder(v.context).input()
                    .setTitle(v.context.getString(R.string.video_album_create))
                    .setDefaults()
                    .setPositiveAction(android.R.string.ok) { _, title ->
                        VideoAddAlbum(ownerId, title.toString(), "all").toUiObservable()
                            .subscribe({ VideoEventBus.post(VideoAlbumsUpdatedEvent(ownerId.toLong())) }, { ToastUtils.show(R.string.video_album_create_failed) })
                    }
                    .show()
            }
        }
        return view
    }

    override fun bind(data: UIBlock) {
        // Rebinding to another block changes the owner for later taps only, and for a dialog that
        // is already open.
        ownerId = data.ownerId
    }

    override fun release() {}
}
