package com.vk.music.player;

import com.vk.dto.music.MusicTrack;
import com.vk.music.common.MusicPlaybackLaunchContext;

import java.util.List;

/**
 * The music player as the screens see it: what plays, and starting playback of a track in its list
 * or of a whole catalog block.
 */
public interface PlayerModel {

    /**
     * Polled with getCurrentTrack to mark the playing row, as PlayingTrackIndicationHelper does
     * every 500 ms.
     */
    boolean isPlaying();

    MusicTrack getCurrentTrack();

    /**
     * Plays the track with the tracks around it as the queue.
     */
    void play(MusicTrack track, List<MusicTrack> tracks, MusicPlaybackLaunchContext context);

    /**
     * Plays the audios of the catalog block, shuffled or in order.
     */
    void playBlock(String blockId, boolean shuffle, MusicPlaybackLaunchContext context);
}
