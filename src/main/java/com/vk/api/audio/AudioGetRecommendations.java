package com.vk.api.audio;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.music.MusicTrack;

/**
 * The base class parses items with MusicTrack.PARSER; count and target_audio are always sent.
 */
public class AudioGetRecommendations extends ListAPIRequest<MusicTrack> {
    public AudioGetRecommendations(int count, String targetAudio) {
        super("audio.getRecommendations", MusicTrack.PARSER);
        param("count", count);
        param("target_audio", targetAudio);
    }
}
