/*
 * Lets a catalog video item autoplay inline by wrapping a large list holder. createView reuses
 * that holder's layout, finds the overlay controls in it, and builds one AutoPlayDelegate from the
 * wrapped holder's views plus those controls. bind then hands the delegate the shared autoplay
 * instance for the block's video, and every click is routed through onClick to the delegate.
 * createView must run before bind or onClick, because the delegate and the views are lateinit.
 */
package com.vk.catalog2.core.holders.video

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockVideo
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.AdapterPosition
import com.vk.core.util.findActivity
import com.vk.extensions.findView
import com.vk.extensions.wrapClickListener
import com.vk.libvideo.VideoTracker
import com.vk.libvideo.VideoUI
import com.vk.libvideo.autoplay.AutoPlayConfig
import com.vk.libvideo.autoplay.AutoPlayInstanceHolder
import com.vk.libvideo.autoplay.delegate.AutoPlayDelegate
import com.vk.libvideo.ui.ActionLinkView
import com.vk.libvideo.ui.VideoErrorView

class VideoItemAutoPlayVh(private val listHolder: VideoItemListLargeVh) : VideoItemVh(), AdapterPosition, VideoUI.AutoPlayHolder {

    /**
     * Kept only for AdapterPosition; nothing in this class changes it except setPosition.
     */
    private var position = 0

    override fun getPosition() = position

    override fun setPosition(position: Int) {
        this.position = position
    }
    /**
     * One config reused for every bind, reporting an inline player on an inline screen to the
     * tracker.
     */
    private val autoPlayConfig =
        AutoPlayConfig(false, false, playerType = VideoTracker.PlayerType.INLINE, screen = { VideoTracker.Screen.INLINE })

    lateinit var errorView: VideoErrorView
    lateinit var playButton: ImageView
    lateinit var actionLinkView: ActionLinkView

    private lateinit var soundControl: View
    private lateinit var replayButton: View
    private lateinit var autoPlayDelegate: AutoPlayDelegate

    /**
     * Opens fullscreen only when the context resolves to an activity; otherwise the click does
     * nothing.
     */
    private fun startAutoPlayOnActivity(context: Context) {
        context.findActivity()?.let { autoPlayDelegate.openFullscreen(it) }
    }

    override fun createView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The ids looked up below must exist in the wrapped holder's layout, since that is the
        // view returned.
        val view = listHolder.createView(inflater, parent, savedInstanceState)
        errorView = view.findView(ViewIds.error_view)
        soundControl = view.findView(ViewIds.sound_control)
        replayButton = view.findView(ViewIds.replay)
        playButton = view.findView(ViewIds.play)
        actionLinkView = view.findView(ViewIds.video_action_link_view)

        // When MilkshakeHelper is enabled, the play icon is swapped for the themed drawable.
        if (MilkshakeHelper.isEnabled()) {
            playButton.setImageDrawable(VKThemeHelper.getThemedDrawable(DrawableResources.ic_attachment_video_play_48))
        }

        // Most views come from the wrapped holder; only the overlay controls found above are
        // local.
        autoPlayDelegate = AutoPlayDelegate(this,
            listHolder.videoDisplay,
            listHolder.videoWrap,
            listHolder.sliderOffset,
            listHolder.preview,
            playButton,
            replayButton,
            soundControl = soundControl,
            durationView = listHolder.duration,
            subtitleView = listHolder.videoSubtitles,
            restrictionView = listHolder.restrictionView,
            errorView = view.findView<VideoErrorView>(ViewIds.error_view),
            liveHolder = listHolder.videoInlineLiveHolder,
            spectatorsView = listHolder.spectators,
            isInline = true,
            actionLinkView = actionLinkView,
            instreamAdLayout = listHolder.instreamAdLayout)

        // The error button, the controls and the root view all send clicks to onClick, so its when
        // branches decide the action.
        errorView.setButtonOnClickListener(this)
        soundControl.setOnClickListener(wrapClickListener(this))
        replayButton.setOnClickListener(wrapClickListener(this))
        playButton.setOnClickListener(wrapClickListener(this))
        actionLinkView.setOnClickListener(wrapClickListener(this))

        view.setOnClickListener(wrapClickListener(this))

        return view
    }

    /**
     * Only the wrapped holder is released; the delegate gets no call here.
     */
    override fun release() {
        listHolder.release()
    }

    fun startAutoPlay(context: Context) {
        context.findActivity()?.let {
            autoPlayDelegate.start(it, true)
        }
    }

    override fun bind(block: UIBlock?) {
        super.bind(block)
        // Non-video blocks skip the delegate bind, so it keeps whatever it was bound to before.
        listHolder.bind(block)
        (block as? UIBlockVideo)?.let { video ->
            autoPlayDelegate.bind(AutoPlayInstanceHolder.instance.getAutoPlay(video.videoFile), autoPlayConfig)
            // The block id is written twice around a pipe, so block id "b1" gives the source
            // "b1|b1".
            autoPlayDelegate.setTrackingSource("${video.blockId}|${video.blockId}")
            autoPlayDelegate.setReferrer(video.ref)
        }
    }

    override fun getVideoAutoPlayDelegate(): AutoPlayDelegate {
        return autoPlayDelegate
    }

    override fun onClick(v: View) {
        // Any id not listed, including a tap on the root view, falls to the else branch and starts
        // autoplay.
        when (v.id) {
            ViewIds.sound_control -> autoPlayDelegate.toggleSound()
            ViewIds.retry -> autoPlayDelegate.play()
            // A paused player resumes in place; otherwise playback is started through
            // startAutoPlay.
            ViewIds.play -> if (autoPlayDelegate.isPaused()) autoPlayDelegate.play() else startAutoPlay(v.context)
            ViewIds.replay -> autoPlayDelegate.replay()
            ViewIds.video_action_link_view -> startAutoPlayOnActivity(v.context)
            else -> startAutoPlay(v.context)
        }
    }
}
