package com.vk.music.common

import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.CatalogGetBlockItems
import com.vk.dto.music.MusicTrack
import com.vk.music.player.PlayerModel
import io.reactivex.disposables.Disposable

/**
 * The player as the catalog sees it: what plays now and the queue it plays from. Playing a block
 * loads the block's tracks (catalog.getBlockItems) and plays them from the first, or shuffled.
 */
class MusicPlayerModel : PlayerModel {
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
