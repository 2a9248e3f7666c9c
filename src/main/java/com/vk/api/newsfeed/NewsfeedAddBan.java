/*
 * Builds a newsfeed.addBan request for one user or community, and adds the ref and the track code
 * only when they are non-empty.
 */
package com.vk.api.newsfeed;

import android.text.TextUtils;

import com.vk.api.base.BooleanApiRequest;

public class NewsfeedAddBan extends BooleanApiRequest {

    public NewsfeedAddBan(int id, String ref, String refSource, String type) {
        super("newsfeed.addBan");
        if (!TextUtils.isEmpty(ref)) {
            addParam("ref", ref);
        }
        if (!TextUtils.isEmpty(refSource)) {
            addParam("track_code", refSource);
        }

        // A positive ID is a user; any other ID is negated into group_ids, so -42 is sent as 42.
        if (id > 0) {
            addIntParam("user_ids", id);
        } else {
            addIntParam("group_ids", -id);
        }

        addParam("type", type);
    }
}
