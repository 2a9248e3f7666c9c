/*
 * Deletes a wall post by owner and post id through wall.delete and uses the inherited
 * BooleanApiRequest parsing.
 */
package com.vk.api.video;

import com.vk.api.base.BooleanApiRequest;

public class VideoPostDelete extends BooleanApiRequest {
    public VideoPostDelete(int owner_id, int post_id) {
        super("wall.delete");
        addIntParam("owner_id", owner_id);
        addIntParam("post_id", post_id);
    }
}
