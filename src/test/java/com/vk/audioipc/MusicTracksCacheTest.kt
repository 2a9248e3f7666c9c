package com.vk.audioipc

import com.vk.api.base.ApiConfig
import com.vk.audioipc.core.network.NetworkMusicTracksCache
import com.vk.dto.music.MusicTrack
import com.vk.music.player.PlayerMode
import com.vk.music.utils.ThrowableUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.ApiServer
import standin.server.State
import java.util.concurrent.Executors

/** The player service resolves the tracks it is asked to play through audio.getById, once. */
@RunWith(RobolectricTestRunner::class)
class MusicTracksCacheTest {
    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = ApiServer(State.load(State.DEFAULT_SEED)).start(0)
        ApiConfig.apiHost = "http://127.0.0.1:" + server.port
        ApiConfig.getManager().a("token-anna", null)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun tracksComeFromTheServerOnceAndThenFromTheCache() {
        val cache = NetworkMusicTracksCache(Executors.newSingleThreadExecutor(), ThrowableUtils())
        val result = mutableListOf<MusicTrack>()
        cache.loadTracks(result, listOf("-10.2_", "-10.1_"), PlayerMode.AUDIO, false)
        assertEquals(listOf("Night Trail", "Summit"), result.map { it.title })

        val audios = server.state.list("audios")
        audios.remove(audios.first { it.asJsonObject["title"].asString == "Summit" }) // gone from the server, still known to the player
        assertEquals("Summit", cache.getTrack("-10.1_", PlayerMode.AUDIO).title)
        try {
            cache.getTrack("-10.99_", PlayerMode.AUDIO)
            throw AssertionError("an unknown track was found")
        } catch (expected: RuntimeException) { // the server has no such track
        }
    }
}
