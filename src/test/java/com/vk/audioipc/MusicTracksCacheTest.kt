/*
 * Builds a NetworkMusicTracksCache on a single-thread executor and loads two tracks by id. It then
 * removes one of them from the StandInServerRule's audios list and shows that getTrack still
 * returns it. An id that was never loaded ends in NetworkException.
 */
package com.vk.audioipc

import com.vk.audioipc.core.exception.NetworkException
import com.vk.audioipc.core.network.NetworkMusicTracksCache
import com.vk.dto.music.MusicTrack
import com.vk.music.player.PlayerMode
import com.vk.music.utils.ThrowableUtils
import com.vtosters.lite.StandInServerRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

/** The player service resolves the tracks it is asked to play through audio.getById, once. */
@RunWith(RobolectricTestRunner::class)
class MusicTracksCacheTest {
    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun tracksComeFromTheServerOnceAndThenFromTheCache() {
        val cache = NetworkMusicTracksCache(Executors.newSingleThreadExecutor(), ThrowableUtils())
        val result = mutableListOf<MusicTrack>()
        cache.loadTracks(result, listOf("-10.2_", "-10.1_"), PlayerMode.AUDIO, false)
        // Titles come back in the order of the requested ids, so -10.2_ comes before -10.1_.
        assertEquals(listOf("Night Trail", "Summit"), result.map { it.title })

        val audios = standIn.state().list("audios")
        audios.remove(audios.first { it.asJsonObject["title"].asString == "Summit" }) // gone from the server, still known to the player
        // The server list no longer holds Summit, so this title can only come from what loadTracks
        // kept.
        assertEquals("Summit", cache.getTrack("-10.1_", PlayerMode.AUDIO).title)
        try {
            cache.getTrack("-10.99_", PlayerMode.AUDIO)
            // Reached only if getTrack returns; the expected path is the NetworkException caught
            // below.
            throw AssertionError("an unknown track was found")
        } catch (expected: NetworkException) { // the server has no such track
        }
    }
}
