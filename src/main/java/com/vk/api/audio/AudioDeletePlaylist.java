/*
 * Builds an audio.deletePlaylist request from a playlist id and owner id, with a boolean result.
 */
package com.vk.api.audio;

import com.vk.api.base.BooleanApiRequest;

public final class AudioDeletePlaylist extends BooleanApiRequest {
    public AudioDeletePlaylist(int playlistId, int ownerId) {
        super("audio.deletePlaylist");
        param("playlist_id", playlistId);
        param("owner_id", ownerId);
    }
}
