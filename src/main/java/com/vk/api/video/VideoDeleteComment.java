/*
 * Deletes one video comment, found by owner id and comment id, and gives a boolean result.
 */
package com.vk.api.video;

import com.vk.api.base.BooleanApiRequest;

public class VideoDeleteComment extends BooleanApiRequest {
    public VideoDeleteComment(int oid, int cid) {
        super("video.deleteComment");
        param("owner_id", oid);
        param("comment_id", cid);
    }
}
