/*
 * Renames a video album and sets its privacy.
 */
package com.vk.api.video;

import com.vk.api.base.BooleanApiRequest;

public class VideoEditAlbum extends BooleanApiRequest {
    public VideoEditAlbum(int oid, int aid, String tit, String privacy) {
        super("video.editAlbum");

        // A negative owner id becomes a positive group_id, so -7 is sent as 7. For users no owner
        // is sent.
        if (oid < 0) {
            param("group_id", -oid);
        }

        param("title", tit);
        param("privacy", privacy);
        param("album_id", aid);
    }
}
