/*
 * Connects one set of inline player views to an AutoPlayDelegate and routes taps on those views to
 * playback actions. The constructor builds the delegate over the views and registers this object
 * as their click listener, so it must run before any bind. bind then attaches the playback
 * instance for a given video, together with its tracking source and referrer. The stored adapter
 * position is only kept and returned through the AdapterPosition accessors.
 */
package com.vk.catalog2.core.holders.shopping

import android.content.Context
import android.view.View
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.ViewIds
import com.vk.core.extensions.guardClick
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.AdapterPosition
import com.vk.core.util.toActivity
import com.vk.dto.common.VideoFile
import com.vk.libvideo.VideoTracker
import com.vk.libvideo.VideoUI
import com.vk.libvideo.autoplay.AutoPlayConfig
import com.vk.libvideo.autoplay.AutoPlayInstanceHolder
import com.vk.libvideo.autoplay.delegate.AutoPlayDelegate

class AutoPlayController(private val playerController: VideoPlayerViews) : AdapterPosition, View.OnClickListener, VideoUI.AutoPlayView {
    /**
     * Fixed inline setup shared by every bind; the screen lambda returns INLINE on each call.
     */
    private val config = AutoPlayConfig(
        false,
        false,
        playerType = VideoTracker.PlayerType.INLINE
    ) { VideoTracker.Screen.INLINE }
    private val delegate: AutoPlayDelegate
    private var position = 0

    /**
     * The listeners are attached only after the delegate is assigned, because onClick forwards
     * every tap to it.
     */
    init {
        if (MilkshakeHelper.isEnabled()) {
            playerController.previewOverlay.setImageDrawable(VKThemeHelper.getThemedDrawable(DrawableResources.ic_attachment_video_play_48))
        }

        delegate = AutoPlayDelegate(
            autoPlayView = this,
            autoPlayContainer = playerController.autoPlayContainer,
            surfaceView = playerController.surfaceView,
            previewImageView = playerController.previewImageView,
            previewOverlay = playerController.previewOverlay,
            loopCounterView = playerController.loopCounterView,
            pauseView = playerController.pauseView,
            durationView = playerController.durationView,
            videoErrorView = playerController.videoErrorView,
            outsideViewsRepeatable = true
        )

        // The error view's retry button is registered directly, while the other three views go
        // through guardClick.
        playerController.videoErrorView.setButtonOnClickListener(this)
        playerController.loopCounterView.setOnClickListener(guardClick(this))
        playerController.pauseView.setOnClickListener(guardClick(this))
        playerController.previewOverlay.setOnClickListener(guardClick(this))
    }

    /**
     * Must be called again on each reuse, since the delegate is rebound to the playback instance
     * looked up for this video.
     */
    fun bind(video: VideoFile, source: String, blockId: String, ref: String) {
        playerController.bind(video, ref)

        delegate.bind(AutoPlayInstanceHolder.instance.getAutoPlay(video), config)
        // Source and block id are joined with a pipe, so "feed" and "b1" give "feed|b1".
        delegate.setTrackingSource("$source|$blockId")
        delegate.setReferrer(ref)
    }

    private fun enterFullscreen(context: Context) {
        // If the context does not resolve to an activity, the fullscreen tap is silently ignored.
        context.toActivity()?.let {
            delegate.openFullscreen(it)
        }
    }

    override fun getPosition(): Int {
        return position
    }

    override fun setPosition(value: Int) {
        position = value
    }

    override fun getAutoPlayDelegate(): AutoPlayDelegate {
        return delegate
    }

    /**
     * Dispatches on the tapped view's id; ids not listed here do nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            ViewIds.sound_control -> delegate.toggleSound()
            ViewIds.retry -> delegate.play()
            // Only resumes a paused video; tapping play while it is already playing has no effect.
            ViewIds.play -> if (delegate.isPaused()) {
                delegate.play()
            }
            ViewIds.replay -> delegate.replay()
            ViewIds.video_action_link_view -> enterFullscreen(view.context)
        }
    }
}
