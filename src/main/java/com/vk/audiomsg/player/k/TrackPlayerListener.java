/*
 * Callbacks for observers of a TrackPlayer. Each one passes the reporting player and the Source
 * behind the change, so one listener can watch several players and tell which caller acted.
 */
package com.vk.audiomsg.player.k;

import android.net.Uri;

import androidx.annotation.MainThread;

import com.vk.audiomsg.player.AudioMsgTrack;
import com.vk.audiomsg.player.Source;
import com.vk.audiomsg.player.SpeakerType;
import com.vk.audiomsg.player.Speed;

/**
 * Events of one track player, delivered on the main thread.
 */
@MainThread
public interface TrackPlayerListener {
    void onTrackChanged(TrackPlayer player, Source source, AudioMsgTrack track);

    /**
     * The three load callbacks carry the same track and uri, so a listener can pair a begin with
     * its matching complete or error.
     */
    void onResourceLoadBegin(TrackPlayer player, Source source, AudioMsgTrack track, Uri uri);

    void onResourceLoadComplete(TrackPlayer player, Source source, AudioMsgTrack track, Uri uri);

    void onResourceLoadError(TrackPlayer player, Source source, AudioMsgTrack track, Uri uri, Throwable error);

    void onResourceForPlayFound(TrackPlayer player, Source source, AudioMsgTrack track, Uri uri);

    void onPlay(TrackPlayer player, Source source, AudioMsgTrack track);

    void onPlayProgressChanged(TrackPlayer player, Source source, AudioMsgTrack track, float progress);

    void onPause(TrackPlayer player, Source source, AudioMsgTrack track);

    void onStop(TrackPlayer player, Source source, AudioMsgTrack track);

    void onComplete(TrackPlayer player, Source source, AudioMsgTrack track);

    /**
     * onError has no uri argument, unlike onResourceLoadError, which also names the uri whose load
     * failed.
     */
    void onError(TrackPlayer player, Source source, AudioMsgTrack track, Throwable error);

    /**
     * Volume, speaker and speed callbacks take no track argument, only the player and the source.
     */
    void onVolumeChanged(TrackPlayer player, Source source, float volume);

    void onSpeakerChanged(TrackPlayer player, Source source, SpeakerType type);

    void onSpeedChanged(TrackPlayer player, Source source, Speed speed);
}
