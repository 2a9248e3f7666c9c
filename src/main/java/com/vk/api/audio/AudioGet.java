/*
 * Asks for the tracks of one owner's playlist, sending an access key only when one is given, and
 * turns each item of the reply into a MusicTrack in the server's order.
 */
package com.vk.api.audio;

import com.vk.api.base.ApiRequest;
import com.vk.dto.music.MusicTrack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The tracks of a playlist (album_id) of an owner, in the playlist's order. */
public class AudioGet extends ApiRequest<ArrayList<MusicTrack>> {
    public AudioGet(int ownerId, int playlistId, String accessKey) {
        super("audio.get");
        param("owner_id", ownerId);
        param("album_id", playlistId);
        // A null key leaves the parameter out instead of sending it empty.
        if (accessKey != null) {
            param("access_key", accessKey);
        }
    }

    @Override
    public ArrayList<MusicTrack> parseResponse(JSONObject json) throws Exception {
        ArrayList<MusicTrack> tracks = new ArrayList<>();
        // getJSONObject and getJSONArray throw when "response" or "items" is missing, so a
        // malformed reply fails instead of giving an empty list.
        JSONArray items = json.getJSONObject("response").getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            tracks.add(new MusicTrack(items.getJSONObject(i)));
        }
        return tracks;
    }
}
