/*
 * Builds a boolean request for one post that calls "wall.pin" when doSet is true and "wall.unpin"
 * otherwise.
 */
package com.vk.api.wall;

import com.vk.api.base.BooleanApiRequest;

public class WallSetFixed extends BooleanApiRequest {
    public WallSetFixed(int postId, int ownerId, boolean doSet) {
        super(doSet ? "wall.pin" : "wall.unpin");

        addIntParam("post_id", postId);
        addIntParam("owner_id", ownerId);
    }
}
