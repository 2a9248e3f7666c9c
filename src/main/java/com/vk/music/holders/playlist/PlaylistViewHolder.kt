package com.vk.music.holders.playlist

import android.view.View
import android.widget.TextView
import com.vk.catalog2.core.ViewIds
import com.vk.dto.music.Playlist
import com.vk.music.ui.common.MusicViewHolder

/**
 * A playlist's row or card: its title, and the menu button that opens it (the card shows no
 * owner, whatever [showOwner] asks).
 */
class PlaylistViewHolder(itemView: View, showOwner: Boolean) : MusicViewHolder<Playlist>(itemView) {
    /**
     * This is null when the layout has no title view, and binding then sets no title.
     */
    private val titleView: TextView? = itemView.findViewById(ViewIds.playlist_title)

    /**
     * The view is looked up on each call, and is null when the layout has no menu button.
     */
    fun getMenuView(): View? = itemView.findViewById(ViewIds.playlist_menu)

    /** Shows [playlist] at [position] of its list. */
    fun bindItem(playlist: Playlist, position: Int) = bind(playlist, position)

    override fun onBind(item: Playlist, position: Int) {
        titleView?.text = item.title
    }
}
