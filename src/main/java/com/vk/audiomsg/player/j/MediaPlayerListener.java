/*
 * Main-thread callbacks from a MediaPlayer. Of AudioMsgPlayerListener's 21 callbacks, 16 appear
 * here with the same names and arguments except for the player type. Missing are the batch
 * prefetch and prefetch-cancel events, prefetch failure, and the Uri changed and cleared events.
 * Each method gets the player and the Source of the event.
 */
package com.vk.audiomsg.player.j;

import android.net.Uri;

import androidx.annotation.MainThread;

import com.vk.audiomsg.player.AudioMsgTrack;
import com.vk.audiomsg.player.Source;
import com.vk.audiomsg.player.SpeakerType;
import com.vk.audiomsg.player.Speed;

import java.util.List;

@MainThread
public interface MediaPlayerListener {
    void onPlayStarted(MediaPlayer mediaPlayer, Source source);

    void onTrackCompleted(MediaPlayer player, Source source, AudioMsgTrack track);

    /**
     * The failure arrives as a Throwable, with no Uri, unlike onTrackLoadFailed.
     */
    void onTrackError(MediaPlayer player, Source source, AudioMsgTrack track, Throwable error);

    void onTrackFileReady(MediaPlayer player, Source source, AudioMsgTrack track, Uri uri);

    void onTrackLoadFailed(MediaPlayer player, Source source, AudioMsgTrack track, Uri uri, Throwable error);

    void onTrackLoaded(MediaPlayer player, Source source, AudioMsgTrack track, Uri uri);

    void onTrackPaused(MediaPlayer player, Source source, AudioMsgTrack track);

    /**
     * Only successful prefetches are reported here; this interface has no prefetch failure
     * callback.
     */
    void onTrackPrefetched(MediaPlayer player, Source source, AudioMsgTrack track, Uri uri);

    void onTrackProgress(MediaPlayer player, Source source, AudioMsgTrack track, float progress);

    void onTrackSeeked(MediaPlayer player, Source source, AudioMsgTrack track);

    void onTrackStarted(MediaPlayer player, Source source, AudioMsgTrack track);

    void onTrackStopped(MediaPlayer player, Source source, AudioMsgTrack track);

    void onSpeakerTypeChanged(MediaPlayer player, Source source, SpeakerType speakerType);

    void onSpeedChanged(MediaPlayer player, Source source, Speed speed);

    /**
     * Gets the track list as a List, so its order is kept.
     */
    void onTracksChanged(MediaPlayer player, Source source, List<AudioMsgTrack> list);

    void onVolumeChanged(MediaPlayer player, Source source, float volume);
}
