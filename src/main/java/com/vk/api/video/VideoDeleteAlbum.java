/*
 * Deletes a video album by its id.
 */
package com.vk.api.video;

import com.vk.api.base.BooleanApiRequest;

public class VideoDeleteAlbum extends BooleanApiRequest {
    public VideoDeleteAlbum(int oid, int vaid) {
        super("video.deleteAlbum");
        param("album_id", vaid);
        // A negative owner means a group: -42 is sent as group_id 42. For users no owner is sent.
        if(oid < 0) {
            param("group_id", -oid);
        }
    }
}
