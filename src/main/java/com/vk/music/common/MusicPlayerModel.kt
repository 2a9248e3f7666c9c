package com.vk.music.common

import android.provider.Settings
import com.vk.audioipc.core.ApplicationPlayerHelper
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.player.AudioPlayerIpcClient
import com.vk.bridges.AuthBridge
import com.vk.catalog2.core.CatalogParser
import com.vk.core.util.AppContextHolder
import com.vk.catalog2.core.api.CatalogGetBlockItems
import com.vk.dto.music.MusicTrack
import com.vk.music.player.PlayerModel
import io.reactivex.disposables.Disposable
import java.util.concurrent.Executors

/**
 * The player as the catalog sees it: what plays now and the queue it plays from. Playing a block
 * loads the block's tracks (catalog.getBlockItems) and plays them from the first, or shuffled. What
 * plays goes to the app's player, and so to the player service.
 */
class MusicPlayerModel : PlayerModel {
    /** The app's player, which plays in the player service; made on the first play. */
    private val player: AudioPlayer by lazy {
        ApplicationPlayerHelper.getPlayer() ?: AppContextHolder.context.let { app ->
            AudioPlayerIpcClient(app, Executors.newSingleThreadExecutor(), AuthBridge.getInstance(),
                Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID).orEmpty(),
                null, null, { System.currentTimeMillis() }, {})
        }.also { ApplicationPlayerHelper.setPlayer(it) }
    }

    private var current: MusicTrack? = null
    private var playing = false
    private var loading: Disposable? = null

    /** The tracks that play after the current one, in order. */
    var queue: List<MusicTrack> = emptyList()
        private set

    /** Where the current queue was started from. */
    var launchContext: MusicPlaybackLaunchContext = MusicPlaybackLaunchContext.NONE
        private set

    override fun isPlaying(): Boolean = playing

    override fun getCurrentTrack(): MusicTrack? = current

    override fun play(track: MusicTrack, tracks: List<MusicTrack>, context: MusicPlaybackLaunchContext) {
        loading?.dispose()
        current = track
        queue = if (tracks.contains(track)) tracks else listOf(track) + tracks
        launchContext = context
        playing = true
        player.playInContext(context)
        player.setPlaylist(queue)
        player.playTrack(track, queue.indexOf(track))
    }

    override fun playBlock(blockId: String, shuffle: Boolean, context: MusicPlaybackLaunchContext) {
        loading?.dispose()
        loading = CatalogGetBlockItems(CatalogParser(), blockId, null).toUiObservable().subscribe({ response ->
            val tracks = response.catalog.resolveItems(response.extendedData).filterIsInstance<MusicTrack>()
            val order = if (shuffle) tracks.shuffled() else tracks
            order.firstOrNull()?.let { play(it, order, context) }
        }, { playing = false })
    }
}
