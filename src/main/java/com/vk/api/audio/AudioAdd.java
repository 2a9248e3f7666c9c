/*
 * Builds an audio.add request that identifies a track by its owner id, id, access key and track
 * code, adds a caller-given ref, and reads back the integer in "response".
 */
package com.vk.api.audio;

import androidx.annotation.NonNull;

import com.vk.api.base.ApiRequest;
import com.vk.dto.music.MusicTrack;

import org.json.JSONObject;

public class AudioAdd extends ApiRequest<Integer> {
    public AudioAdd(MusicTrack track, String ref) {
        super("audio.add");
        param("owner_id", track.ownerId);
        param("audio_id", track.id);
        param("access_key", track.accessKey);
        param("track_code", track.trackCode);
        param("ref", ref);
    }

    @Override
    public Integer parseResponse(@NonNull JSONObject json) throws Exception {
        // Any failure while reading "response", such as a missing key or a non-integer value, is
        // caught, and 0 is returned instead of an exception.
        try {
            return Integer.valueOf(json.getInt("response"));
        } catch (Exception e) {
            return Integer.valueOf(0);
        }
    }
}
