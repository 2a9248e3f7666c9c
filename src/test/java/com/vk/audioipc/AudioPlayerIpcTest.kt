package com.vk.audioipc

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.vk.audioipc.communication.AudioService
import com.vk.audioipc.communication.u.b.Request
import com.vk.audioipc.communication.u.b.f.AddToMyMusicCmd
import com.vk.audioipc.communication.u.b.f.RemoveFromMyMusicCmd
import com.vk.audioipc.communication.y.AudioServiceHelper
import com.vk.audioipc.communication.IpcIntentPlayerHelper
import com.vk.audioipc.core.AppStateProvider
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.player.i.AudioPlayerIpcClientBuilder
import com.vk.auidoipc.communication.commands.serializer.BaseActionSerializeManager
import com.vk.bridges.AuthBridge
import com.vk.dto.music.MusicTrack
import com.vk.music.player.PauseReason
import com.vk.music.notification.MusicNotificationManager
import com.vk.music.restriction.MusicRestrictionManager
import com.vk.music.restriction.model.MusicRestrictionModel
import com.vk.music.stats.MusicStatsTracker
import com.google.gson.JsonObject
import com.vtosters.lite.StandInServerRule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import android.app.Notification
import android.app.NotificationManager

/**
 * The app's player client drives the player service through its messenger: the service resolves
 * the tracks through audio.getById and plays them on MediaPlayer; it adds a track to the user's
 * music (audio.add) and removes it (audio.delete) when a client asks.
 */
@RunWith(RobolectricTestRunner::class)
class AudioPlayerIpcTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule
    val standIn = StandInServerRule()
    private lateinit var service: AudioService
    private lateinit var client: AudioPlayer

    @Before
    fun setUp() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(180_000, 0) }
        service = Robolectric.setupService(AudioService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioService::class.java), service.onBind(null))
        // As the app makes it: the IPC client under the app state, screen state and becoming-noisy layers.
        client = AudioPlayerIpcClientBuilder(app, object : AppStateProvider() {
            override fun isInForeground() = true
            override fun getActivity(): android.app.Activity? = null
        }, MusicStatsTracker(), object : MusicRestrictionModel {
            override fun isRestrictionShown() = false
            override fun markRestrictionShown() {}
        }, MusicRestrictionManager(), MusicNotificationManager(IpcIntentPlayerHelper(AudioService::class.java)),
            AuthBridge.getInstance(), "device", { 0L }, {}, emptyList()).setBecomingNoisy(true).build()
    }

    private fun track(owner: Int, id: Int) = MusicTrack(JSONObject().put("owner_id", owner).put("id", id))

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("no $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aPickedTrackPlaysPausesAndSkipsInTheService() {
        val aurora = track(1, 1)
        val lowTide = track(1, 2)
        client.setPlaylist(listOf(aurora, lowTide))
        client.playTrack(aurora, 0)
        val servicePlayer = AudioServiceHelper.getAudioPlayerProvider().player
        waitFor("playing") { client.isPlaying && client.currentTrack == aurora }
        assertEquals("Aurora", servicePlayer.currentTrack.title) // resolved by audio.getById
        assertEquals(2, client.playlist.size)

        client.pause(PauseReason.USER, null)
        waitFor("pause") { !client.isPlaying }
        assertFalse(servicePlayer.isPlaying)

        client.playNext()
        waitFor("next track") { client.isPlaying && client.currentTrack == lowTide }
        assertEquals("Low Tide", servicePlayer.currentTrack.title)
    }

    @Test
    fun theServiceAddsATrackToMyMusicAndRemovesIt() {
        val summit = track(-10, 1)
        client.setPlaylist(listOf(summit))
        client.playTrack(summit, 0)
        waitFor("playing") { client.isPlaying }
        val audios = standIn.state().list("audios")
        fun mine() = audios.map { it as JsonObject }.filter { it["owner_id"].asInt == 1 && it["title"].asString == "Summit" }

        // As the notification's buttons send them: a request in the intent's "actionIpc".
        fun ask(cmd: com.vk.audioipc.communication.ServiceCmd) = service.onStartCommand(Intent().putExtra("actionIpc",
            BaseActionSerializeManager.getInstance().serialize(Request(app.packageName, cmd))), 0, 1)
        ask(AddToMyMusicCmd(summit.trackId()))
        waitFor("audio.add") { mine().size == 1 }
        val copy = mine()[0]["id"].asInt

        ask(RemoveFromMyMusicCmd("1.${copy}_"))
        waitFor("audio.delete") { mine().isEmpty() }
    }

    /** The service's notification shows the track playing; its buttons come back to the service as commands. */
    @Test
    fun theNotificationShowsTheTrackAndItsButtonsDriveTheService() {
        val aurora = track(1, 1)
        val lowTide = track(1, 2)
        client.setPlaylist(listOf(aurora, lowTide))
        client.playTrack(aurora, 0)
        fun shown(): Notification? = shadowOf(service).lastForegroundNotification
        fun title(n: Notification?) = n?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        fun tap(n: Notification, button: String) =
            service.onStartCommand(shadowOf(n.actions.first { it.title == button }.actionIntent).savedIntent, 0, 2)
        waitFor("notification") { title(shown()) == "Aurora" }

        tap(shown()!!, "Next")
        waitFor("next track") { client.currentTrack == lowTide && title(shown()) == "Low Tide" }
    }
}
