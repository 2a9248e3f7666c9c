/*
 * Asks for the restriction popup of one track by audio id and track code, and parses it into a
 * MusicDynamicRestriction.
 */
package com.vk.api.audio;

import com.vk.api.base.ApiRequest;
import com.vk.dto.music.MusicDynamicRestriction;

import org.json.JSONObject;

public class AudioGetRestrictionPopup extends ApiRequest<MusicDynamicRestriction> {
    public AudioGetRestrictionPopup(String audioId, String trackCode) {
        super("audio.getRestrictionPopup");
        param("audio_id", audioId);
        param("track_code", trackCode);
    }

    @Override
    public MusicDynamicRestriction parseResponse(JSONObject json) throws Exception {
        // getJSONObject throws when "response" is missing or is not an object, so the error
        // reaches the caller instead of a default value.
        return new MusicDynamicRestriction(json.getJSONObject("response"));
    }
}
