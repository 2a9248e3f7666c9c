/*
 * Builds a newsfeed.deleteBan request: a positive ID is sent as user_ids, and any other ID is
 * negated into group_ids.
 */
package com.vk.api.newsfeed;

import com.vk.api.base.BooleanApiRequest;

public class NewsfeedDeleteBan extends BooleanApiRequest {

    public NewsfeedDeleteBan(int id) {
        super("newsfeed.deleteBan");
        if (id > 0) {
            addIntParam("user_ids", id);
        } else {
            addIntParam("group_ids", -id);
        }
    }
}
