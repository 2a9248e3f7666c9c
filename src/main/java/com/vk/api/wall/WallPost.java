/*
 * Builds "wall.post" requests in two shapes: one addresses a post by owner and post id with an
 * optional signed flag, and the other attaches an item to a group's wall. Both share parse, which
 * returns the post id from the response object or null.
 */
package com.vk.api.wall;

import androidx.annotation.NonNull;

import com.vk.api.base.ApiRequest;
import com.vk.log.L;

import org.json.JSONObject;

public class WallPost extends ApiRequest<Integer> {

    public WallPost(int ownerWallId, int postId) {
        this(ownerWallId, postId, null);
    }

    public WallPost(int ownerWallId, int postId, Boolean asGroup) {
        super("wall.post");

        addIntParam("post_id", postId);
        addIntParam("owner_id", ownerWallId);
        // A null asGroup leaves "signed" out of the request, while true or false sends it.
        if (asGroup != null) {
            addParam("signed", asGroup.booleanValue());
        }
    }

    public WallPost(int groupId, String photoId, int key) {
        super("wall.post");

        // For example, photoId "x", groupId -12 and key 34 give the attachment "x-12_34".
        addParam("owner_id", groupId);
        // Attachment id is built as <prefix><groupId>_<key>
        addParam("attachments", photoId + groupId + "_" + key);
    }

    @Override
    public Integer parse(@NonNull JSONObject response) throws Exception {
        try {
            return response.getJSONObject("response").getInt("post_id");
        } catch (Exception e) {
            L.e("vk", e);
        }

        // Any parse failure, such as a missing "response" object or "post_id", is logged and turns
        // into a null result instead of an exception.
        return null;
    }
}
