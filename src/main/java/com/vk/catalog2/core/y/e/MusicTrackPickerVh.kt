/*
 * Shows a music-track catalog block inside a picker by handing layout and track binding to a
 * MusicViewHolder made by MusicTrackHolderBuilder, then adding a play/pause icon that follows the
 * shared PlayerModel. createView must run before onBindBlock, because it fills the lateinit
 * delegate and playPause fields that binding reads. Clicks on the whole row and on the play/pause
 * button both go through wrapClickListener to this holder as its View.OnClickListener.
 */
package com.vk.catalog2.core.y.e

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockMusicTrack
import com.vk.catalog2.core.y.CatalogClickableViewHolder
import com.vk.catalog2.core.util.CatalogOnClickListener
import com.vk.core.ui.TalkBackDrawable
import com.vk.dto.music.MusicTrack
import com.vk.extensions.setIconDrawable
import com.vk.music.player.PlayerModel
import com.vk.music.ui.common.MusicViewHolder
import com.vk.music.ui.track.MusicTrackHolderBuilder

/**
 * ViewHolder для отображения [UIBlockMusicTrack] в пикерах музыки.
 */
class MusicTrackPickerVh(
    listener: CatalogOnClickListener,
    private val player: PlayerModel,
    @LayoutRes private val layoutRes: Int
) : CatalogClickableViewHolder(listener), View.OnClickListener {

    /**
     * Both icons are created once for the class and shared by every holder, so each bind only
     * swaps a reference instead of building a drawable.
     */
    companion object {
        private val pauseIcon = TalkBackDrawable.FACTORY.create(
            DrawableResources.ic_pause_16,
            StringResources.music_talkback_pause,
            ResourceAttrs.accent
        )

        private val playIcon = TalkBackDrawable.FACTORY.create(
            DrawableResources.ic_play_16,
            StringResources.music_talkback_play,
            ResourceAttrs.accent
        )
    }

    private lateinit var delegate: MusicViewHolder<MusicTrack>
    private lateinit var playPause: ImageView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedState: Bundle?): View {
        val rootView = inflater.inflate(layoutRes, parent, false)
        val builder = MusicTrackHolderBuilder()
        builder.setView(rootView)
        builder.withPlayPause()
        builder.applyDefaultVariant()
        delegate = builder.build(null)

        delegate.itemView.setOnClickListener(wrapClickListener(this))
        // The button view takes the click, while the separate icon view found below is the one
        // whose drawable and alpha change.
        delegate.itemView.findViewById<View>(ViewIds.audio_play_pause_btn).setOnClickListener(wrapClickListener(this))
        playPause = delegate.itemView.findViewById<View>(ViewIds.audio_play_pause_btn_icon) as ImageView
        return rootView
    }

    override fun release() {}

    /**
     * Blocks of any other type are ignored, so the views keep whatever they showed before.
     */
    override fun onBindBlock(uiBlock: UIBlock?) {
        if (uiBlock is UIBlockMusicTrack) {
            val musicTrack = uiBlock.track
            delegate.bind(musicTrack, 0)

            // Pause appears only while the player is playing and its current track equals this
            // one; a paused current track shows play.
            if (player.isPlaying() && player.getCurrentTrack() == musicTrack) {
                playPause.setIconDrawable(pauseIcon)
            } else {
                playPause.setIconDrawable(playIcon)
            }
            // Alpha is set in both branches because holders are reused: a restricted track is
            // dimmed to 0.4, and any other track is reset to full opacity.
            playPause.alpha = if (!musicTrack.isRestricted()) 1f else 0.4f
        }
    }
}
