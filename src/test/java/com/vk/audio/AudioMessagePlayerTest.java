/*
 * Robolectric tests for voice message playback, both through AudioMessagePlayerService and through
 * a DefaultAudioMsgPlayer used directly. The service is bound via VoiceFacade and driven by
 * VoiceIntents. setUp binds the test's own service instance and registers a listener that appends
 * "playing <id>" or "stopped <id>" to states. idleUntil then hands started intents to that service
 * and runs the main looper until a condition holds. Every media source reports a 1000 ms duration,
 * so moving the clock 1100 ms ends a track. Direct player tests record listener events with
 * playEvents and start playback with playOneTrack.
 */
package com.vk.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import com.vk.audiomsg.player.AudioMsgPlayer;
import com.vk.audiomsg.player.AudioMsgTrack;
import com.vk.audiomsg.player.Source;
import com.vk.audiomsg.player.impl.DefaultAudioMsgPlayer;
import com.vk.audiomsg.player.service.AudioMsgPlayerNotificationService;
import com.vk.audiomsg.player.utils.BaseAudioMsgPlayerListener;
import com.vk.core.service.OnConnectionListener;
import com.vk.core.util.AppContextHolder;

import common.media.cache.file.FileCacheManager;
import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AudioMessagePlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Appended to by the VoiceFacade listener; last looks at its final entry only.
     */
    private final List<String> states = new ArrayList<>();
    private AudioMessagePlayerService service;

    private final OnConnectionListener connection = new OnConnectionListener() {
        @Override
        public void onConnected() {
            VoiceFacade.addListener(this, new VoiceListener() {
                @Override
                public void onPlaybackStateChanged(boolean playing, AudioMsgTrackByRecord track) {
                    // A null track is recorded as "playing null" or "stopped null".
                    states.add((playing ? "playing " : "stopped ") + (track == null ? null : track.getId()));
                }

                @Override
                public void onTrackChanged(AudioMsgTrackByRecord track) {
                }

                @Override
                public void onPlaylistChanged(List<AudioMsgTrackByRecord> playlist) {
                }
            });
        }
    };

    @Before
    public void setUp() {
        AppContextHolder.appContext = app;
        // Each source gets a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        service = Robolectric.setupService(AudioMessagePlayerService.class);
        // Binding to the service's component returns this instance's binder, so VoiceFacade talks
        // to the same service the test drives.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioMessagePlayerService.class), service.onBind(null));
        VoiceFacade.connect(connection);
        // One pass delivers the bind and lets onConnected register the listener before any test
        // runs.
        idleUntil(() -> true);
    }

    private AudioMsgTrackByRecord voiceFile(int id) throws IOException {
        File file = new File(app.getFilesDir(), "voice" + id + ".ogg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes 64 zero bytes; the first test checks the cached copy by this length.
            out.write(new byte[64]);
        }
        return new AudioMsgTrackByRecord(id, Uri.fromFile(file).toString());
    }

    /** Hands the intents that VoiceIntents started to the service, then runs the main looper until done. */
    private void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 5000;
        do {
            Intent intent;
            // Robolectric only records startService calls, so they are taken from the queue here
            // and passed to onStartCommand with start id 1. Intents for other services are taken
            // off and dropped. Intents started during the idle below stay queued until the next
            // pass.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (AudioMessagePlayerService.class.getName().equals(intent.getComponent().getClassName())) {
                    service.onStartCommand(intent, 0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < deadline);
        // After about 5 s the test fails, showing every recorded state.
        throw new AssertionError("timed out, states " + states);
    }

    /** A player made as the service makes its own. */
    private DefaultAudioMsgPlayer newPlayer() {
        return new DefaultAudioMsgPlayer(app, "test", new File(app.getCacheDir(), "audio_msg_test"), Collections.emptyList(),
                FileCacheManager::forDir, Collections.emptyList(), callback -> {
                    // The ready callback is called at once; called from Java, the Kotlin function
                    // must return Unit.INSTANCE.
                    callback.onReady();
                    return Unit.INSTANCE;
                }, Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor());
    }

    private BooleanSupplier last(String state) {
        // Only the most recent state counts, so an earlier match does not satisfy the check once
        // the state has moved on.
        return () -> !states.isEmpty() && states.get(states.size() - 1).equals(state);
    }

    @Test
    public void voiceIntentsPlayAFileThroughTheBoundServiceAndPause() throws IOException {
        VoiceIntents.play(voiceFile(1), "test");
        idleUntil(last("playing 1"));
        // Takes the first file of the first subdirectory under cache/audio_msg, so the check
        // expects a single entry there.
        File[] cached = new File(app.getCacheDir(), "audio_msg").listFiles()[0].listFiles();
        assertEquals(64, cached[0].length());

        VoiceIntents.pause();
        idleUntil(last("stopped 1"));
    }

    @Test
    public void playerFollowsAudioFocusAndMovesToTheNextTrack() throws IOException {
        VoiceIntents.setPlaylist(new ArrayList<>(Arrays.asList(voiceFile(1), voiceFile(2))));
        VoiceIntents.play(voiceFile(1), "test");
        idleUntil(last("playing 1"));
        // peek leaves the intent queued. The intent is still there because it was started during
        // idleUntil's final looper run, after which no drain happened.
        Intent notification = shadowOf(app).peekNextStartedService();
        assertEquals(AudioMsgPlayerNotificationService.class.getName(), notification.getComponent().getClassName());

        AudioManager audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audioManager).getLastAudioFocusRequest().listener;
        // A transient loss stops playback, and a later gain resumes the same track.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idleUntil(last("stopped 1"));
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idleUntil(last("playing 1"));

        // 1100 ms passes the 1000 ms duration, so track 1 ends and the playlist moves to track 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        idleUntil(last("playing 2"));
    }

    @Test
    public void theLastTracksEndIsToldAsACompletion() throws IOException {
        DefaultAudioMsgPlayer player = newPlayer();
        Source source = new Source() {};
        List<String> events = playEvents(player);
        playOneTrack(player, source);

        // Moves past the end of the only track; the completion must be the last recorded event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        idleUntil(() -> !player.isPlaying());
        assertEquals("completed 1", events.get(events.size() - 1));
    }

    @Test
    public void aReleasedPlayerRefusesFurtherCalls() throws IOException {
        DefaultAudioMsgPlayer player = newPlayer();
        Source source = new Source() {};
        playOneTrack(player, source);

        player.release(source);
        idleUntil(() -> true);
        // After release, even a plain query throws IllegalStateException.
        assertThrows(IllegalStateException.class, player::isPlaying);
    }

    private void playOneTrack(DefaultAudioMsgPlayer player, Source source) throws IOException {
        // Tracks are set before play, for the same source. The wait returns once isPlaying is
        // true.
        player.setTracks(source, Collections.singletonList(voiceFile(1)));
        player.play(source);
        idleUntil(player::isPlaying);
    }

    /** Records the play, seek, pause, stop and completion events of a player. */
    private List<String> playEvents(DefaultAudioMsgPlayer player) {
        List<String> events = new ArrayList<>();
        // Seek, pause, stop and completion events are recorded too, so a test that expects only
        // "play started" also proves none of them came.
        player.addListener(new BaseAudioMsgPlayerListener() {
            @Override
            public void onPlayStarted(AudioMsgPlayer player, Source source) {
                events.add("play started");
            }

            @Override
            public void onTrackSeeked(AudioMsgPlayer player, Source source, AudioMsgTrack track) {
                events.add("seeked " + track.getId());
            }

            @Override
            public void onTrackPaused(AudioMsgPlayer player, Source source, AudioMsgTrack track) {
                events.add("paused " + track.getId());
            }

            @Override
            public void onTrackStopped(AudioMsgPlayer player, Source source, AudioMsgTrack track) {
                events.add("stopped " + track.getId());
            }

            @Override
            public void onTrackCompleted(AudioMsgPlayer player, Source source, AudioMsgTrack track) {
                events.add("completed " + track.getId());
            }
        });
        return events;
    }

    @Test
    public void aPlayIsToldAsAPlayStart() throws IOException {
        DefaultAudioMsgPlayer player = newPlayer();
        Source source = new Source() {};
        List<String> events = playEvents(player);
        playOneTrack(player, source);
        assertEquals(Collections.singletonList("play started"), events);
    }

    @Test
    public void aStopIsToldAsAStop() throws IOException {
        DefaultAudioMsgPlayer player = newPlayer();
        Source source = new Source() {};
        List<String> events = playEvents(player);
        playOneTrack(player, source);
        // Cleared so only events from the stop are checked.
        events.clear();

        player.stop(source);
        // Waits for either event, so a pause ends the wait instead of running into a timeout; the
        // assertion then rejects the pause.
        idleUntil(() -> events.contains("stopped 1") || events.contains("paused 1"));
        assertFalse(events.contains("paused 1"));
    }
}
