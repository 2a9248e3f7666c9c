/*
 * Implements the audio bridge that the app registers at start. Playback goes through a lazily
 * created MusicPlayerModel or through the shared application player. Pages without a screen of
 * their own open as web addresses in a new task. Requests use toUiObservable with error callbacks
 * that do nothing, so the callers hear only of success. Extracting a video's audio ends in the
 * global sharing bridge.
 */
package com.vtosters.lite.bridges

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.vk.api.audio.AudioGet
import com.vk.api.audio.AudioGetById
import com.vk.audioipc.communication.AudioService
import com.vk.audioipc.core.ApplicationPlayerHelper
import com.vk.bridges.AudioBridgeInterface
import com.vk.bridges.AuthBridge
import com.vk.bridges.sharingBridge
import com.vk.dto.common.VideoFile
import com.vk.music.catalog.MusicCatalogFragment
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.common.MusicPlayerModel
import com.vk.music.player.PauseReason
import io.reactivex.disposables.Disposable

/**
 * The app's audio bridge: tracks and playlists play through the app's player (the player service).
 * A music section opens the music catalog's screen. This slice has no playlist screen nor playlist
 * editor, nor a service that takes the sound out of a video: a playlist and the new-playlist page
 * open as their web addresses, and a video's sound is shared as the video.
 */
class AppAudioBridge : AudioBridgeInterface {
    /**
     * Created on the first play call and kept for the bridge's lifetime.
     */
    private val player by lazy { MusicPlayerModel() }

    override fun createAudioIntent(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/audio")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * Opens the owner's audio page on its playlists section, through openAudioUrl.
     */
    override fun createPlaylist(context: Context, ownerId: Int, source: String?) =
        openAudioUrl(context, "https://vk.com/audios$ownerId?section=playlists")

    /**
     * The callback carries no data. It fires once the track is fetched and never on failure.
     */
    override fun loadAudioAsync(id: String, callback: () -> Unit): Disposable =
        AudioGetById(listOf(id)).toUiObservable().subscribe({ callback() }, {})

    /**
     * Opens the signed-in user's own audio section, with no source.
     */
    override fun openAudio(context: Context) = openAudioSection(context, AuthBridge.getInstance().getUid(), null)

    override fun openAudioSection(context: Context, ownerId: Int, source: String?) {
        // Only ownerId reaches the music catalog's navigator.
        MusicCatalogFragment.MusicCatalogNavigator(ownerId).go(context)
    }

    override fun openAudioUrl(context: Context, url: String) =
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

    /**
     * Both extract calls end in shareVideoAudio, and extractAudio passes no source.
     */
    override fun extractAudio(context: Context, video: VideoFile) = extractAudioTo(context, video, null)

    override fun extractAudioTo(context: Context, video: VideoFile, source: String?) = shareVideoAudio(context, video)

    /**
     * The address joins owner and playlist ids with an underscore; for example, owner 5 and id 7
     * give 5_7.
     */
    override fun openPlaylist(activity: Activity, source: String?, playlist: Playlist) =
        openAudioUrl(activity, "https://vk.com/music/playlist/${playlist.ownerId}_${playlist.id}")

    override fun pausePlayback() {
        // The safe call skips pausing when there is no player.
        ApplicationPlayerHelper.getPlayer()?.pause(PauseReason.USER, null)
    }

    override fun playPlaylist(activity: Activity, playlist: Playlist) {
        // The playlist's tracks are fetched first. Playback starts at the first track with the
        // whole list as the queue, and an empty playlist plays nothing.
        AudioGet(playlist.ownerId, playlist.id, playlist.accessKey).toUiObservable().subscribe({ tracks ->
            tracks.firstOrNull()?.let { player.play(it, tracks, MusicPlaybackLaunchContext.NONE) }
        }, {})
    }

    /**
     * A single track plays as a queue of one, and the source string is parsed into the launch
     * context.
     */
    override fun playTrack(activity: Activity, source: String?, track: MusicTrack) =
        player.play(track, listOf(track), MusicPlaybackLaunchContext.simpleParse(source))

    override fun releasePlayer() {
        ApplicationPlayerHelper.getPlayer()?.reset()
    }

    override fun shareVideoAudio(context: Context, video: VideoFile) = sharingBridge.shareVideoFile(context, video)

    override fun startAudioService(context: Context) {
        // Starts the player service with an explicit intent for AudioService.
        context.startService(Intent(context, AudioService::class.java))
    }

    override fun stopPlayback() {
        ApplicationPlayerHelper.getPlayer()?.stop()
    }

    /**
     * The remaining time is only shown as a short toast.
     */
    override fun updateRemainingTime(context: Context, remaining: String) =
        Toast.makeText(context, remaining, Toast.LENGTH_SHORT).show()
}
