/*
 * Builds a boolean "wall.openComments" request for one post, identified by post id and owner id.
 */
package com.vk.api.wall;

import com.vk.api.base.BooleanApiRequest;

public class WallOpenComments extends BooleanApiRequest {

    public WallOpenComments(int postId, int ownerId)
    {
        super("wall.openComments");
        addIntParam("post_id", postId);
        addIntParam("owner_id", ownerId);
    }
}
