package com.vk.music.common

import android.app.Activity
import android.provider.Settings
import com.vk.audioipc.communication.AudioService
import com.vk.audioipc.communication.IpcIntentPlayerHelper
import com.vk.audioipc.core.AppStateProvider
import com.vk.audioipc.core.ApplicationPlayerHelper
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.player.i.AudioPlayerIpcClientBuilder
import com.vk.bridges.AuthBridge
import com.vk.common.AppStateTracker
import com.vk.catalog2.core.CatalogParser
import com.vk.core.util.AppContextHolder
import com.vk.catalog2.core.api.CatalogGetBlockItems
import com.vk.dto.music.MusicTrack
import com.vk.music.notification.MusicNotificationManager
import com.vk.music.player.PlayerModel
import com.vk.music.restriction.MusicRestrictionManager
import com.vk.music.restriction.model.MusicRestrictionModel
import com.vk.music.stats.MusicStatsTracker
import io.reactivex.disposables.Disposable

/**
 * The player as the catalog sees it: what plays now and the queue it plays from. Playing a block
 * loads the block's tracks (catalog.getBlockItems) and plays them from the first, or shuffled. What
 * plays goes to the app's player, and so to the player service.
 */
class MusicPlayerModel : PlayerModel {
    /**
     * The app's player, which plays in the player service, with the app's and the screen's state
     * and the background stopper layered on it; made on the first play.
     */
    private val player: AudioPlayer by lazy {
        // A player already set for the app is reused. Otherwise one is built and set, so the app
        // shares a single player. A missing device id becomes empty.
        ApplicationPlayerHelper.getPlayer() ?: AppContextHolder.context.let { app ->
            AudioPlayerIpcClientBuilder(app, AppState, MusicStatsTracker(), RestrictionShown, MusicRestrictionManager(),
                MusicNotificationManager(IpcIntentPlayerHelper(AudioService::class.java)), AuthBridge.getInstance(),
                Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID).orEmpty(),
                { System.currentTimeMillis() }, {}, emptyList()).setBecomingNoisy(true).build()
        }.also { ApplicationPlayerHelper.setPlayer(it) }
    }

    /**
     * These hold what was last asked for, which is answered until the app's player has a track.
     */
    private var current: MusicTrack? = null
    private var playing = false
    private var loading: Disposable? = null

    /** The tracks that play after the current one, in order. */
    var queue: List<MusicTrack> = emptyList()
        private set

    /** Where the current queue was started from. */
    var launchContext: MusicPlaybackLaunchContext = MusicPlaybackLaunchContext.NONE
        private set

    /** What the app's player plays (it follows the service, and so the notification's buttons); until it knows, what was asked. */
    override fun isPlaying(): Boolean = ApplicationPlayerHelper.getPlayer()?.takeIf { it.currentTrack != null }?.isPlaying ?: playing

    /**
     * The app's player's track wins. Before it has one, the track last asked for is given.
     */
    override fun getCurrentTrack(): MusicTrack? = ApplicationPlayerHelper.getPlayer()?.currentTrack ?: current

    override fun play(track: MusicTrack, tracks: List<MusicTrack>, context: MusicPlaybackLaunchContext) {
        // A block still loading is cancelled so that its tracks don't start over this choice.
        loading?.dispose()
        current = track
        // A track not in the list is put first, so indexOf always finds it.
        queue = if (tracks.contains(track)) tracks else listOf(track) + tracks
        launchContext = context
        // Playing is set at once, so isPlaying is true before the player reports a track.
        playing = true
        // The context and the playlist are given to the player before the track is started in
        // them.
        player.playInContext(context)
        player.setPlaylist(queue)
        player.playTrack(track, queue.indexOf(track))
    }

    override fun playBlock(blockId: String, shuffle: Boolean, context: MusicPlaybackLaunchContext) {
        loading?.dispose()
        // An empty block plays nothing, and a failed load marks the model as not playing.
        loading = CatalogGetBlockItems(CatalogParser(), blockId, null).toUiObservable().subscribe({ response ->
            val tracks = response.catalog.resolveItems(response.extendedData).filterIsInstance<MusicTrack>()
            // With shuffle, playback starts from whichever track lands first.
            val order = if (shuffle) tracks.shuffled() else tracks
            order.firstOrNull()?.let { play(it, order, context) }
        }, { playing = false })
    }

    /** The app's state, as the activity tracker follows it. */
    private object AppState : AppStateProvider(), AppStateTracker.Listener {
        init {
            // The object registers once, on first use, and stays registered.
            AppStateTracker.addListener(this)
        }

        override fun isInForeground(): Boolean = AppStateTracker.isInForeground()

        override fun getActivity(): Activity? = AppStateTracker.getCurrentActivity()

        /**
         * Each foreground change is passed to the player's listeners as a resume or a pause.
         */
        override fun onAppStateChanged(timeInBackground: Long, inForeground: Boolean) =
            listeners.forEach { if (inForeground) it.onResumed() else it.onPaused() }
    }

    /** Whether the background restriction notice was shown, kept in the app's preferences. */
    private object RestrictionShown : MusicRestrictionModel {
        /**
         * The preferences are fetched on each read. Mode 0 is private to the app.
         */
        private val prefs get() = AppContextHolder.context.getSharedPreferences("music_restriction", 0)

        override fun isRestrictionShown(): Boolean = prefs.getBoolean("shown", false)

        /**
         * apply writes in the background, but the new value is read back from memory at once.
         */
        override fun markRestrictionShown() = prefs.edit().putBoolean("shown", true).apply()
    }
}
