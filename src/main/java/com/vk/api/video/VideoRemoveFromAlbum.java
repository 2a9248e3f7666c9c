/*
 * Removes a video from an album through video.removeFromAlbum, sending the targeted_id argument
 * under the key target_id.
 */
package com.vk.api.video;

import com.vk.api.base.BooleanApiRequest;

public class VideoRemoveFromAlbum extends BooleanApiRequest {

    public VideoRemoveFromAlbum(int owner_id, int video_id, int targeted_id, int album_id) {
        super("video.removeFromAlbum");
        addIntParam("owner_id", owner_id);
        addIntParam("album_id", album_id);
        addIntParam("target_id", targeted_id);
        addIntParam("video_id", video_id);
    }
}
