package com.vk.music.ui.track.indication

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.vk.dto.music.MusicTrack
import com.vk.music.player.PlayerModel

/**
 * Keeps a list's "now playing" marks in step with the player: while subscribed, it looks at the
 * player's current track every [CHECK_INTERVAL_MS] and, when the track or its play state changes,
 * redraws the rows that show the old or the new track ([trackAt] tells a row's track, or null).
 */
class PlayingTrackIndicationHelper<A : RecyclerView.Adapter<*>>(
    private val playerModel: PlayerModel,
    private val adapter: A,
    private val trackAt: (Int, A) -> MusicTrack?
) {
    /**
     * The main looper, so checks and notifyItemChanged run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var shownTrack: MusicTrack? = null
    private var shownPlaying = false
    private var subscribed = false

    private val check = object : Runnable {
        override fun run() {
            val track = playerModel.currentTrack
            val playing = playerModel.isPlaying
            // A change of the play state alone also counts, so pausing the same track clears its
            // mark.
            if (track != shownTrack || playing != shownPlaying) {
                // The rows of both the old and the new track are redrawn. Null tracks are dropped,
                // and equality decides which rows match.
                val changed = listOfNotNull(shownTrack, track)
                shownTrack = track
                shownPlaying = playing
                for (i in 0 until adapter.itemCount) {
                    if (trackAt(i, adapter) in changed) adapter.notifyItemChanged(i)
                }
            }
            // Reposting only while subscribed ends the loop even if a run is under way during
            // unsubscribe.
            if (subscribed) handler.postDelayed(this, CHECK_INTERVAL_MS)
        }
    }

    fun subscribe() {
        if (subscribed) return
        subscribed = true
        // The current state counts as already shown, so the first check redraws rows only on a
        // change.
        shownTrack = playerModel.currentTrack
        shownPlaying = playerModel.isPlaying
        handler.postDelayed(check, CHECK_INTERVAL_MS)
    }

    fun unsubscribe() {
        subscribed = false
        handler.removeCallbacks(check)
    }

    companion object {
        private const val CHECK_INTERVAL_MS = 500L
    }
}
