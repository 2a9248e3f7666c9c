/*
 * Button holder for a create-playlist action. bind shows the block's title and keeps the block. A
 * click opens playlist creation through AudioBridge, using the block's owner and a source taken
 * from the block's ref.
 */
package com.vk.catalog2.core.holders.music

import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.vk.bridges.AudioBridge
import com.vk.bridges.AuthBridge
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.actions.UIBlockActionCreatePlaylist
import com.vk.catalog2.core.holders.common.SimpleTextIconButtonVh
import com.vk.music.common.MusicPlaybackLaunchContext

class MusicActionCreatePlaylistVh(@DrawableRes iconRes: Int, @LayoutRes layoutRes: Int, @DimenRes paddingRes: Int)
    : SimpleTextIconButtonVh(iconRes, layoutRes, paddingRes) {

    private var playlistBlock: UIBlockActionCreatePlaylist? = null

    /**
     * Blocks that are not UIBlockCreatePlaylist are ignored, and the last matching block stays
     * bound.
     */
    override fun bind(block: UIBlock) {
        (block as? UIBlockActionCreatePlaylist)?.let {
            playlistBlock = it
            titleView.setText(it.title)
        }
    }

    override fun onClick(v: View?) {
        // If the clicked view or its context is null, the click does nothing.
        v?.context?.let { context ->
            // Without a block the playlist is created for the current user
            val ownerId = playlistBlock?.ownerId ?: AuthBridge.getInstance().getCurrentUserId()
            AudioBridge.instance.createPlaylist(context, ownerId, MusicPlaybackLaunchContext.fromSectionSource(playlistBlock?.ref).getSource())
        }
    }
}
