/*
 * Fetches tracks by id: the ids are joined with commas into one "audios" parameter, and each
 * element of the response array becomes a MusicTrack.
 */
package com.vk.api.audio;

import android.text.TextUtils;

import com.vk.api.base.ApiRequest;
import com.vk.dto.music.MusicTrack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioGetById extends ApiRequest<ArrayList<MusicTrack>> {
    public AudioGetById(List<String> list) {
        super("audio.getById");
        // The list is joined in order with no escaping, so the entries "a" and "b" are sent as
        // "a,b".
        param("audios", TextUtils.join(",", list));
    }

    @Override
    public ArrayList<MusicTrack> parseResponse(JSONObject json) throws Exception {
        try {
            ArrayList<MusicTrack> tracks = new ArrayList<>();
            // A missing or non-array "response" gives an empty list, not null.
            JSONArray array = json.optJSONArray("response");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    tracks.add(new MusicTrack(array.getJSONObject(i)));
                }
            }
            return tracks;
        } catch (Exception e) {
            return null;
        }
    }
}
