/*
 * Builds an audio.followArtist request for an artist, a user and a ref, and reports success.
 */
package com.vk.api.audio;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class AudioFollowArtist extends ApiRequest<Boolean> {
    public AudioFollowArtist(String artistId, int userId, String ref) {
        super("audio.followArtist");
        param("artist_id", artistId);
        param("user_id", userId);
        param("ref", ref);
    }

    @Override
    public Boolean parseResponse(JSONObject json) throws Exception {
        // Only a response of exactly 1 gives true, and any other integer gives false; a missing or
        // non-integer value throws.
        return Boolean.valueOf(json.getInt("response") == 1);
    }
}
