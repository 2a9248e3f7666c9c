package com.vk.api.audio;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

/**
 * audio.unfollowArtist: the user stops following the artist; true when the server did it.
 */
public final class AudioUnfollowArtist extends ApiRequest<Boolean> {
    public AudioUnfollowArtist(String artistId, int userId, String ref) {
        super("audio.unfollowArtist");
        param("artist_id", artistId);
        param("user_id", userId);
        param("ref", ref);
    }

    @Override
    public Boolean parseResponse(JSONObject json) throws Exception {
        // Any response other than 1 gives false; a response that is not a number throws.
        return Boolean.valueOf(json.getInt("response") == 1);
    }
}
