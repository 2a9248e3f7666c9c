/*
 * Builds an audio.followPlaylist request and wraps the returned object in a PlaylistLink.
 */
package com.vk.api.audio;

import com.vk.api.base.ApiRequest;
import com.vk.dto.music.PlaylistLink;

import org.json.JSONObject;

public final class AudioFollowPlaylist extends ApiRequest<PlaylistLink> {
    public AudioFollowPlaylist(int playlistId, int ownerId, String accessKey, String ref) {
        super("audio.followPlaylist");
        param("playlist_id", playlistId);
        param("owner_id", ownerId);
        param("ref", ref);
        // access_key is added only when non-null; playlist_id, owner_id and ref are always set.
        if (accessKey != null) {
            param("access_key", accessKey);
        }
    }

    @Override
    public PlaylistLink parseResponse(JSONObject json) throws Exception {
        // optJSONObject yields null when "response" is missing or is not an object, so
        // PlaylistLink then receives null rather than this method throwing.
        return new PlaylistLink(json.optJSONObject("response"));
    }
}
