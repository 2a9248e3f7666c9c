/*
 * Sends one-way playback commands to AudioMessagePlayerService. Each command builds an explicit
 * intent with a command action, attaches its arguments as named extras, and hands it to
 * BoundServiceManager.startService using the application context. Nothing is returned and no
 * result comes back to the caller. VoiceFacade extends this class, so these commands are also
 * reachable through it.
 */
package com.vk.audio;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.vk.core.service.BoundServiceManager;
import com.vk.core.util.AppContextHolder;

import java.util.ArrayList;

public class VoiceIntents {
    /**
     * Each action is built from the player service class plus a per-command suffix.
     */
    public static final String ACTION_ADD_TRACKS = AudioMessageUtils.buildAction(AudioMessagePlayerService.class, "ADD_TRACKS");
    public static final String ACTION_PAUSE = AudioMessageUtils.buildAction(AudioMessagePlayerService.class, "PAUSE");
    public static final String ACTION_PLAY = AudioMessageUtils.buildAction(AudioMessagePlayerService.class, "PLAY");
    public static final String ACTION_SEEK = AudioMessageUtils.buildAction(AudioMessagePlayerService.class, "SEEK");
    public static final String ACTION_SET_PLAYLIST = AudioMessageUtils.buildAction(AudioMessagePlayerService.class, "SET_PLAYLIST");
    public static final String ACTION_SET_STREAM = AudioMessageUtils.buildAction(AudioMessagePlayerService.class, "SET_STREAM");
    public static final String ACTION_STOP = AudioMessageUtils.buildAction(AudioMessagePlayerService.class, "STOP");

    /**
     * The action string selects the command. The data Uri is null, and the component is fixed to
     * the player service class.
     */
    protected static Intent createIntent(Context context, String action) {
        return new Intent(action, null, context, AudioMessagePlayerService.class);
    }

    public static void pause() {
        // Pause and stop carry no extras; the action alone is the whole command.
        BoundServiceManager.startService(createIntent(AppContextHolder.appContext, ACTION_PAUSE));
    }

    public static void seek(float progress) {
        Intent intent = createIntent(AppContextHolder.appContext, ACTION_SEEK);
        // The progress value is sent unchanged under "progress"; its range is not checked here.
        intent.putExtra("progress", progress);
        BoundServiceManager.startService(intent);
    }

    public static void play(@NonNull AudioMsgTrackByRecord track, @NonNull String source) {
        Intent intent = createIntent(AppContextHolder.appContext, ACTION_PLAY);
        // The @NonNull annotations are not enforced here; the values are passed on as they are.
        intent.putExtra("track", track);
        intent.putExtra("source", source);
        BoundServiceManager.startService(intent);
    }

    public static void setPlaylist(ArrayList<AudioMsgTrackByRecord> tracks) {
        Intent intent = createIntent(AppContextHolder.appContext, ACTION_SET_PLAYLIST);
        // The putParcelableArrayListExtra call requires AudioMsgTrackByRecord to be Parcelable.
        intent.putParcelableArrayListExtra("tracks", tracks);
        BoundServiceManager.startService(intent);
    }

    public static void setFrontSpeaker(boolean show) {
        Intent intent = createIntent(AppContextHolder.appContext, ACTION_SET_STREAM);
        // The boolean is stored under "front_speaker" with the SET_STREAM action.
        intent.putExtra("front_speaker", show);
        BoundServiceManager.startService(intent);
    }

    public static void stop() {
        BoundServiceManager.startService(createIntent(AppContextHolder.appContext, ACTION_STOP));
    }
}
