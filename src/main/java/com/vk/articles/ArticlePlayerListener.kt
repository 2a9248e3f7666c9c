/*
 * Mirrors the music player's play state into an article web page: each play-state change becomes
 * an Article.onAudioStateChanged script call that the web view evaluates inside a posted block.
 * The listener keeps the last track id and state it saw. It copies them before posting and
 * overwrites them afterwards, so the posted block compares against the values from before this
 * event.
 */
package com.vk.articles

import com.vk.music.common.Music
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerListener
import com.vk.music.player.TrackInfo

class ArticlePlayerListener(
    val webView: ArticleWebView
) : PlayerListener.Adapter() {
    private val playerModel = Music.player.playerHolder().playerModel
    private var lastTrackId: String? = null
    /**
     * Reset to PLAYING whenever the player stops, and only compared once lastTrackId is non-null.
     */
    private var lastState: PlayState = PlayState.PLAYING

    companion object {
        private fun buildUpdateScript(trackId: String?, playState: PlayState): String {
            // Any state that is not playing, stopped included, reaches the page as pause.
            val state = if (playState.isPlaying) "play" else "pause"
            val builder = StringBuilder()
            builder.append("Article.onAudioStateChanged(")
                .append('\'').append(trackId).append("',")
                .append('\'').append(state).append("')")
            return builder.toString()
        }
    }

    override fun onPlayStateChanged(playState: PlayState, trackInfo: TrackInfo?) {
        // A missing track or track id is reported as "0".
        val newTrackId = trackInfo?.track()?.trackId() ?: "0"
        val playerCurrentTrackId = playerModel.getCurrentTrack()?.trackId()
        // Copied into locals so the posted block sees the values from before the fields are
        // overwritten below.
        val lastTrackId = lastTrackId
        val lastState = lastState
        webView.post {
            // When the player is still on the last track, the page is updated only if the track is
            // the same and the state changed.
            if (playerCurrentTrackId == lastTrackId && lastTrackId != null) {
                if (newTrackId == lastTrackId && lastState != playState) {
                    webView.evaluateScript(buildUpdateScript(newTrackId, playState))
                }
            } else {
                // On a track switch the previous track is paused first; e.g. going from track A to
                // track B sends pause for A, then B's state.
                webView.evaluateScript(buildUpdateScript(lastTrackId, PlayState.PAUSED))
                webView.evaluateScript(buildUpdateScript(newTrackId, playState))
            }
        }
        // A stopped player forgets the last track and falls back to the playing state
        val nextTrackId = if (playState.isStopped) null else newTrackId
        this.lastTrackId = nextTrackId
        this.lastState = if (playState.isStopped) PlayState.PLAYING else playState
    }
}
