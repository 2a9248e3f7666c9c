/*
 * Callbacks registered with the player service through VoiceConnection; the track accompanying a
 * playback-state change may be null.
 */
package com.vk.audio;

import androidx.annotation.Nullable;

import java.util.List;

public interface VoiceListener {
    void onPlaybackStateChanged(boolean playing, @Nullable AudioMsgTrackByRecord track);

    void onTrackChanged(AudioMsgTrackByRecord track);

    void onPlaylistChanged(List<AudioMsgTrackByRecord> playlist);
}
