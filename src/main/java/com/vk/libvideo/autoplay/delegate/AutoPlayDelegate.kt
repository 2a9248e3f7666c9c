package com.vk.libvideo.autoplay.delegate

import android.app.Activity
import android.view.View
import com.vk.libvideo.VideoUI
import com.vk.libvideo.ui.VideoErrorView

/**
 * Drives the inline playback of one list item: plays, pauses, replays and mutes the shared
 * autoplay media, and shows its state on the item's views (the preview and the play button while
 * it stands still, the video surface while it plays, the replay button once it ended).
 */
class AutoPlayDelegate(
    val autoPlayView: Any,
    private val autoPlayContainer: View,
    private val surfaceView: View,
    private val previewImageView: View,
    private val previewOverlay: View,
    private val loopCounterView: View?,
    private val pauseView: View?,
    private val durationView: View?,
    private val videoErrorView: VideoErrorView?,
    val outsideViewsRepeatable: Boolean = false,
    private val soundControl: View? = null
) : AbstractAutoPlayDelegate() {

    /** The form of a large list item, whose play and replay buttons sit over its preview. */
    constructor(
        holder: VideoUI.AutoPlayHolder,
        videoDisplay: View,
        videoWrap: View,
        cornerRadius: Float,
        preview: View,
        playButton: View,
        replayButton: View,
        soundControl: View? = null,
        durationView: View? = null,
        subtitleView: View? = null,
        restrictionView: View? = null,
        errorView: VideoErrorView? = null,
        liveHolder: View? = null,
        spectatorsView: View? = null,
        isInline: Boolean = false,
        actionLinkView: View? = null,
        instreamAdLayout: View? = null
    ) : this(holder, videoWrap, videoDisplay, preview, playButton, replayButton, null, durationView, errorView, soundControl = soundControl)

    /**
     * With no media bound this is true; any state but playing counts as paused.
     */
    fun isPaused(): Boolean = autoPlay?.isPlaying != true

    fun play() {
        autoPlay?.play()
        update()
    }

    /** Starts the inline playback; [withSound] turns the sound on as the user asked for it. */
    fun start(activity: Activity, withSound: Boolean) {
        // This only ever turns sound on. Without withSound, the mute state stays as it was.
        if (withSound) autoPlay?.isMuted = false
        play()
    }

    fun pause() {
        autoPlay?.pause()
        update()
    }

    /**
     * Replay is the same call as play; no seek is made here.
     */
    fun replay() = play()

    fun toggleSound() {
        // Flips the mute state. With no media bound, only update runs.
        autoPlay?.let { it.isMuted = !it.isMuted }
        update()
    }

    /**
     * Full screen pauses the inline playback while the player is open.
     */
    fun openFullscreen(activity: Activity) = openVideo(activity, true)

    /**
     * Every view is set on each call, so what shows depends only on the media's current state. For
     * example, ended and not playing shows the preview and the replay button but hides the play
     * button.
     */
    override fun update() {
        val playing = autoPlay?.isPlaying == true
        val ended = autoPlay?.isEnded == true
        autoPlayContainer.visibility = View.VISIBLE
        surfaceView.visibility = if (playing) View.VISIBLE else View.GONE
        previewImageView.visibility = if (playing) View.GONE else View.VISIBLE
        previewOverlay.visibility = if (playing || ended) View.GONE else View.VISIBLE
        loopCounterView?.visibility = if (ended) View.VISIBLE else View.GONE
        pauseView?.visibility = if (playing) View.VISIBLE else View.GONE
        durationView?.visibility = if (playing) View.GONE else View.VISIBLE
        // Always hidden here; update never shows it.
        videoErrorView?.visibility = View.GONE
        // Activated means sound on. With no media bound it is off.
        soundControl?.isActivated = autoPlay?.isMuted == false
    }
}
