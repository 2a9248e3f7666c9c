package com.vk.music.ui.track

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.dto.music.MusicTrack
import com.vk.music.player.PlayerModel
import com.vk.music.ui.common.MusicViewHolder

/**
 * Makes the row of a track: its title and artist in the row's title view, its duration in the
 * duration view. The alternate variant (charts) puts the track's place before the title; with a
 * player the track playing now is marked; with play-pause the row has the picker's button.
 */
class MusicTrackHolderBuilder {
    private var view: View? = null
    private var alternate = false
    private var mode = defaultMode()
    private var playerModel: PlayerModel? = null
    private var playPause = false

    fun setView(view: View) = apply { this.view = view }

    fun applyAlternateVariant() = apply { alternate = true }

    fun applyDefaultVariant() = apply { alternate = false }

    fun setMode(mode: Int) = apply { this.mode = mode }

    fun setPlayerModel(playerModel: PlayerModel) = apply { this.playerModel = playerModel }

    fun withPlayPause() = apply { playPause = true }

    /** A row over [view], or a new one inflated into [parent]. */
    fun build(parent: ViewGroup?): MusicViewHolder<MusicTrack> {
        // parent is needed only when no view was set; a null parent then throws.
        val itemView = view ?: LayoutInflater.from(parent!!.context).inflate(
            if (playPause) LayoutIds.catalog_music_audio_item_picker else LayoutIds.music_audio_item_playlist, parent, false)
        return TrackHolder(itemView, alternate, playerModel)
    }

    private class TrackHolder(
        itemView: View,
        private val alternate: Boolean,
        private val playerModel: PlayerModel?
    ) : MusicViewHolder<MusicTrack>(itemView) {
        private val titleView: TextView? = itemView.findViewById(ViewIds.audio_title)
        private val durationView: TextView? = itemView.findViewById(ViewIds.audio_duration)

        override fun onBind(item: MusicTrack, position: Int) {
            // Marked only while the player plays this very track; a paused current track gets no
            // mark.
            val playing = playerModel?.let { it.isPlaying && it.currentTrack == item } == true
            // Places are 1-based: position 0 shows "1. ".
            val place = if (alternate) "${position + 1}. " else ""
            val mark = if (playing) "▶ " else ""
            // For example, playing, alternate, position 2 gives "▶ 3. Artist — Title". A null
            // artist or title shows as empty.
            titleView?.text = "$mark$place${item.artist.orEmpty()} — ${item.title.orEmpty()}"
            // duration is in seconds, so 185 gives 3:05.
            durationView?.text = String.format("%d:%02d", item.duration / 60, item.duration % 60)
        }
    }

    companion object {
        @JvmStatic
        fun defaultMode(): Int = 0
    }
}
