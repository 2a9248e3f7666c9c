package com.vk.audioipc

import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import android.os.Looper
import com.vk.audioipc.communication.AudioService
import com.vk.audioipc.communication.u.b.Request
import com.vk.audioipc.communication.u.b.f.RemoveFromMyMusicCmd
import com.vk.audioipc.communication.IpcIntentPlayerHelper
import com.vk.audioipc.core.AppStateProvider
import com.vk.audioipc.core.ApplicationPlayerHelper
import com.vk.audioipc.core.ComponentNameManager
import com.vk.audioipc.communication.y.ServiceConnectedHelper
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.common.MusicPlayerModel
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.player.i.AudioPlayerIpcClientBuilder
import com.vk.auidoipc.communication.commands.serializer.BaseActionSerializeManager
import com.vk.bridges.AuthBridge
import com.vk.dto.music.MusicTrack
import com.vk.music.notification.MusicNotificationManager
import com.vk.music.restriction.MusicRestrictionManager
import com.vk.music.restriction.model.MusicRestrictionModel
import com.vk.music.stats.MusicStatsTracker
import com.google.gson.JsonObject
import com.vtosters.lite.StandInServerRule
import org.json.JSONObject
import org.junit.Assert.assertEquals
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
 * the tracks through audio.getById and plays them on MediaPlayer; its notification's buttons pause,
 * skip and add a track to the user's music (audio.add); it removes one (audio.delete) when a client asks.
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
        ApplicationPlayerHelper.setPlayer(client) // the app's player, which the catalog's player model plays on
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

    private fun shown(): Notification? = shadowOf(service).lastForegroundNotification

    private fun title(n: Notification?) = n?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()

    /** A button of the notification pressed: its intent comes back to the service. */
    private fun tap(n: Notification, button: String) =
        service.onStartCommand(shadowOf(n.actions.first { it.title == button }.actionIntent).savedIntent, 0, 2)

    @Test
    fun theNotificationAddsATrackToMyMusicAndTheServiceRemovesIt() {
        val summit = track(-10, 1)
        MusicPlayerModel().play(summit, listOf(summit), MusicPlaybackLaunchContext.NONE)
        waitFor("notification") { title(shown()) == "Summit" }
        val audios = standIn.state().list("audios")
        fun mine() = synchronized(standIn.state()) { audios.map { it as JsonObject }.filter { it["owner_id"].asInt == 1 && it["title"].asString == "Summit" } }

        tap(shown()!!, "Add to my music")
        waitFor("audio.add") { mine().size == 1 }
        val copy = mine()[0]["id"].asInt

        // Nothing in the app asks for a removal yet: a client's request, as the intents carry them in "actionIpc".
        service.onStartCommand(Intent().putExtra("actionIpc", BaseActionSerializeManager.getInstance()
            .serialize(Request(app.packageName, RemoveFromMyMusicCmd("1.${copy}_")))), 0, 1)
        waitFor("audio.delete") { mine().isEmpty() }
    }

    /**
     * A track played as the catalog plays it shows in the service's notification, whose buttons
     * pause and skip it in the service; the catalog's player model follows what the service plays.
     */
    @Test
    fun aPickedTrackPlaysAndTheNotificationPausesAndSkipsIt() {
        val aurora = track(1, 1)
        val lowTide = track(1, 2)
        val model = MusicPlayerModel()
        model.play(aurora, listOf(aurora, lowTide), MusicPlaybackLaunchContext.NONE)
        waitFor("notification") { title(shown()) == "Aurora" && client.isPlaying } // the title from audio.getById

        tap(shown()!!, "Next")
        waitFor("next track") { model.currentTrack == lowTide && title(shown()) == "Low Tide" }

        tap(shown()!!, "Pause")
        waitFor("pause") { !model.isPlaying }
        val updated = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.last()
        assertEquals(listOf("Previous", "Play", "Next", "Add to my music"), updated.actions.map { it.title.toString() })
    }

    /** With shuffle on, "Next" on the list's last track plays another of the list instead of ending. */
    @Test
    fun nextWithShuffleOnPlaysAnotherTrackOfTheList() {
        val aurora = track(1, 1)
        val lowTide = track(1, 2)
        val model = MusicPlayerModel()
        model.play(lowTide, listOf(aurora, lowTide), MusicPlaybackLaunchContext.NONE)
        waitFor("notification") { title(shown()) == "Low Tide" && client.isPlaying }
        client.setShuffleEnabled(true)
        waitFor("shuffle") { client.state.shuffled }

        tap(shown()!!, "Next")
        waitFor("shuffled next track") { model.currentTrack == aurora && title(shown()) == "Aurora" }
    }

    /** A bind refused for every candidate ends the try instead of overflowing the stack; a later connect binds. */
    @Test
    fun aRefusedBindGivesUpAndALaterConnectBinds() {
        var bound: IBinder? = null
        val helper = ServiceConnectedHelper(app, ComponentNameManager(AudioService::class.java.name, app.packageName),
            object : ServiceConnectedHelper.Callback {
                override fun onConnected(binder: IBinder) { bound = binder }
                override fun onDisconnected() {}
            })
        shadowOf(app).setThrowInBindService(SecurityException("not allowed"))
        helper.connect()

        shadowOf(app).setThrowInBindService(null)
        helper.connect()
        waitFor("binding") { bound != null }
    }
}
