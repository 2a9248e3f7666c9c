/*
 * Shows one playlist item in a catalog list through a PlaylistViewHolder built on the inflated
 * layout. bind keeps the block and its playlist, and clicks act on that playlist: the menu view
 * opens it, any other click plays it. While dragging, the menu view is hidden.
 */
package com.vk.catalog2.core.holders.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.vk.bridges.AudioBridge
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockMusicPlaylist
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.util.DraggableChangeStateListener
import com.vk.core.util.toActivity
import com.vk.dto.music.Playlist
import com.vk.extensions.setVisible
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.holders.playlist.PlaylistViewHolder

class MusicPlaylistVh(
    @LayoutRes private val layoutRes: Int
) : CatalogViewHolder, View.OnClickListener, DraggableChangeStateListener {

    /**
     * Kept so a click can pass the block's ref as the launch source.
     */
    private var block: UIBlock? = null
    private var playlist: Playlist? = null
    private var playlistHolder: PlaylistViewHolder? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val itemView = inflater.inflate(layoutRes, parent, false)
        // Created once per view; bind does nothing if createView has not run.
        playlistHolder = PlaylistViewHolder(itemView, false)
        playlistHolder?.getMenuView()?.setOnClickListener(wrapClickListener(this))
        playlistHolder?.itemView?.setOnClickListener(wrapClickListener(this))
        return itemView
    }

    override fun release() = Unit

    override fun bind(block: UIBlock) {
        // Blocks of other types are ignored and the previous playlist stays bound.
        if (block !is UIBlockMusicPlaylist) return
        this.block = block
        val playlist = block.playlist
        this.playlist = playlist
        playlistHolder?.bindItem(playlist, 0)
    }

    override fun onDraggableStateChanged(isDragging: Boolean) {
        playlistHolder?.getMenuView()?.run {
            setVisible(!isDragging)
        }
    }

    override fun onClick(v: View?) {
        // Clicks before the first bind, or from a view without an activity context, do nothing.
        val activity = v?.context?.toActivity() ?: return
        val playlist = playlist ?: return
        if (v.id == ViewIds.playlist_menu) {
            AudioBridge.instance.openPlaylist(
                activity,
                MusicPlaybackLaunchContext.fromSectionSource(block?.ref).source,
                playlist
            )
        } else {
            AudioBridge.instance.playPlaylist(activity, playlist)
        }
    }
}
