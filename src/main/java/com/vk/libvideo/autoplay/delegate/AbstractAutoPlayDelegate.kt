package com.vk.libvideo.autoplay.delegate

import android.app.Activity
import com.vk.bridges.videoBridge
import com.vk.dto.common.VideoFile
import com.vk.libvideo.autoplay.AutoPlayConfig
import com.vk.libvideo.autoplay.VideoAutoPlay

/**
 * Ties one list item's views to the autoplay media of the video it shows, and opens that video in
 * the app's player, reporting where it was opened from.
 */
abstract class AbstractAutoPlayDelegate {
    protected var autoPlay: VideoAutoPlay? = null
        private set
    private var source: String? = null
    private var ref: String? = null

    /**
     * The config is set on the media itself, so the item bound to it last decides its config.
     */
    open fun bind(autoPlay: VideoAutoPlay, config: AutoPlayConfig) {
        this.autoPlay = autoPlay
        autoPlay.config = config
        update()
    }

    fun setTrackingSource(source: String?) {
        this.source = source
    }

    fun setReferrer(ref: String?) {
        this.ref = ref
    }

    fun currentVideo(): VideoFile? = autoPlay?.video

    /**
     * Opens the video in the app's player; with [pauseInline] the inline playback stops while the
     * player is open.
     */
    fun openVideo(activity: Activity, pauseInline: Boolean) {
        // With no media bound, nothing opens.
        val autoPlay = autoPlay ?: return
        // Pausing first keeps the inline playback from running on behind the player, and update
        // shows the paused state on the item.
        if (pauseInline) {
            autoPlay.pause()
            update()
        }
        // source and ref are what the setters left, or null if they were never called.
        videoBridge.openVideo(activity, autoPlay.video, source, ref)
    }

    /** Shows the state of the bound playback on the views. */
    protected open fun update() = Unit
}
