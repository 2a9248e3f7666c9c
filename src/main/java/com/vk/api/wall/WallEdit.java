/*
 * Builds a boolean "wall.edit" request that sets a post's message, addressing the post by owner id
 * and post id.
 */
package com.vk.api.wall;

import com.vk.api.base.BooleanApiRequest;

public class WallEdit extends BooleanApiRequest {
    public WallEdit(int postId, int ownerId, String message, int timestamp) {
        super("wall.edit");
        addIntParam("owner_id", ownerId);
        addIntParam("post_id", postId);
        addStringParam("message", message);

        // A timestamp of zero leaves "publish_date" out of the request entirely, so it is never
        // sent as 0.
        if (timestamp != 0) {
            addIntParam("publish_date", timestamp);
        }
    }
}
