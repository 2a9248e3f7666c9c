/*
 * Shows a music action button with a tinted icon and a text label, and starts playback of a
 * block's audios when it is tapped. createView must run before bind, because bind writes the label
 * into the lateinit button. bind keeps the last play-audios block it was given, and onClick reads
 * that block to call playerModel.playBlock with the block's id, its shuffle flag and a launch
 * context built from its ref.
 */
package com.vk.catalog2.core.holders.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.actions.UIBlockActionPlayAudiosFromBlock
import com.vk.catalog2.core.holders.common.ActionVh
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.util.getTintedDrawable
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.player.PlayerModel
import com.vk.music.view.MusicActionButton

class MusicActionButtonVh(@DrawableRes private val iconRes: Int,
                          @LayoutRes private val layoutRes: Int,
                          @StringRes private val textRes: Int,
                          private val playerModel: PlayerModel) : ActionVh() {
    private lateinit var button: MusicActionButton
    private var playAudiosBlock: UIBlockActionPlayAudiosFromBlock? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // The icon tint follows the theme: it uses the muted button foreground when
        // MilkshakeHelper reports enabled, and the accent colour otherwise.
        val colorAttr = if (MilkshakeHelper.isEnabled()) ResourceAttrs.button_muted_foreground else ResourceAttrs.accent
        val view = inflater.inflate(layoutRes, parent, false)
        val button: MusicActionButton = view.findViewById(ViewIds.music_action_button)
        val drawable = inflater.context.getTintedDrawable(iconRes, colorAttr)
        button.setIcon(drawable!!)
        // The click is routed through the base class wrapper with this holder as the listener, so
        // taps end up in onClick.
        button.setOnClickListener(wrapClickListener(this))
        this.button = button
        return view
    }

    override fun release() = Unit

    override fun bind(block: UIBlock) {
        (block as? UIBlockActionPlayAudiosFromBlock)?.let {
            playAudiosBlock = it
            button.setText(textRes)
        }
    }

    override fun onClick(view: View) {
        // Nothing plays until a block with a non-null blockId has been bound. A missing shuffle
        // flag counts as false.
        playAudiosBlock?.blockId?.let { audios ->
            playerModel.playBlock(audios, playAudiosBlock?.isShuffle ?: false, MusicPlaybackLaunchContext.fromSectionSource(playAudiosBlock?.ref))
        }
    }
}
