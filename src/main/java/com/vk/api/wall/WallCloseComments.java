/*
 * Builds a boolean "wall.closeComments" request for one post, identified by post id and owner id.
 */
package com.vk.api.wall;

import com.vk.api.base.BooleanApiRequest;

public class WallCloseComments extends BooleanApiRequest {

    public WallCloseComments(int postId, int ownerId)
    {
        super("wall.closeComments");
        addIntParam("post_id", postId);
        addIntParam("owner_id", ownerId);
    }
}
