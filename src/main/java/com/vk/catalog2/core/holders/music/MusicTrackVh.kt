/*
 * Binds one music track row in a catalog list by handing layout, rendering and player state to a
 * MusicViewHolder delegate built in createView. bind stores the latest UIBlockMusicTrack, and
 * onClick reads it to start playback, so createView must run before bind, and clicks do nothing
 * until a track block has been bound.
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
import com.vk.catalog2.core.blocks.UIBlockMusicTrack
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.util.toActivity
import com.vk.dto.music.MusicTrack
import com.vk.extensions.findViewOrNull
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.player.PlayerModel
import com.vk.music.ui.common.MusicViewHolder
import com.vk.music.ui.track.MusicTrackHolderBuilder

class MusicTrackVh(
        private val playerModel: PlayerModel,
        @LayoutRes private val layoutRes: Int,
        private val variant: Int = 1
) : CatalogViewHolder, View.OnClickListener {

    /**
     * Assigned only in createView; calling bind first throws UninitializedPropertyAccessException.
     */
    private lateinit var delegate: MusicViewHolder<MusicTrack>
    /**
     * Stays null until bind receives a UIBlockMusicTrack; both click paths read it.
     */
    private var musicBlock: UIBlockMusicTrack? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(layoutRes, container, false)
        val builder = MusicTrackHolderBuilder()
        builder.setView(root)

        // Only variant 3 selects the alternate look; every other value, including the default 1,
        // gets the default variant.
        if (variant == 3) {
            builder.applyAlternateVariant()
        } else {
            builder.applyDefaultVariant()
        }

        builder.setMode(MusicTrackHolderBuilder.defaultMode())
        builder.setPlayerModel(playerModel)
        delegate = builder.build(null)

        delegate.itemView.findViewOrNull<View>(ViewIds.audio_menu)?.setOnClickListener(wrapClickListener(this))
        delegate.itemView.setOnClickListener(wrapClickListener(this))

        return root
    }

    override fun release() {}

    override fun bind(block: UIBlock) {
        // Blocks of any other type are ignored, and the previously bound block stays in
        // musicBlock.
        val musicTrackBlock = block as? UIBlockMusicTrack ?: return
        musicBlock = musicTrackBlock
        // The delegate receives chartId minus one, so a chartId of 1 is passed as 0.
        delegate.bind(musicTrackBlock.track, musicTrackBlock.chartId - 1)
    }

    override fun onClick(v: View?) {
        // The click is ignored if the view's context yields no activity.
        v?.context?.toActivity()?.let { activity ->
            if (v.id == ViewIds.audio_menu) {
                // The menu button plays only this track through AudioBridge, using the source
                // taken from the block's ref.
                musicBlock?.track?.let { track ->
                    AudioBridge.instance.playTrack(activity, MusicPlaybackLaunchContext.fromSectionSource(musicBlock?.ref).source, track)
                }
            } else {
                // Any other click passes both the track and the block's tracks list to the player
                // model.
                musicBlock?.let { block ->
                    playerModel.play(block.track, block.tracks, MusicPlaybackLaunchContext.fromSectionSource(block.ref))
                }
            }
        }
    }

}
