/*
 * Builds an audio.delete request that names the track only by owner id and track id, with a
 * boolean result.
 */
package com.vk.api.audio;

import com.vk.api.base.BooleanApiRequest;
import com.vk.dto.music.MusicTrack;

public class AudioDelete extends BooleanApiRequest {
    public AudioDelete(MusicTrack musicTrack) {
        super("audio.delete");
        param("owner_id", musicTrack.ownerId);
        param("audio_id", musicTrack.id);
    }
}
