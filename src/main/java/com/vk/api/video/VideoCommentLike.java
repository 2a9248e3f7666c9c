/*
 * Adds or removes a like on a video comment, choosing likes.add or likes.delete from isAdding, and
 * returns the resulting like count. The constructor keeps isAdding and the owner and item ids in
 * fields. parse reads those fields when it builds the LikeResult, and stores that result in
 * likeResult.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.data.ServerKeys;

import org.json.JSONObject;

public class VideoCommentLike extends ApiRequest<VideoCommentLike.LikeResult> implements ServerKeys {

    public static class LikeResult {
        /**
         * Stays 0 when the reply has no likes key.
         */
        public int likes; // result likes

        public LikeResult(boolean isAdding, int ownerId, int itemId) {
        }
    }

    private boolean isAdding;
    private int ownerId;
    private int itemId;
    private LikeResult likeResult;


    public VideoCommentLike(boolean isAdding, int ownerId, int itemId) {
        super(isAdding ? "likes.add" : "likes.delete");
        this.isAdding = isAdding;
        this.ownerId = ownerId;
        this.itemId = itemId;

        param("type", "video_comment");
        param("owner_id", ownerId);
        param("item_id", itemId);
    }

    @Override
    public VideoCommentLike.LikeResult parse(JSONObject joResult) throws Exception {
        // Any failure, such as a missing response object, makes parse return null instead of
        // throwing.
        try {
            JSONObject response = joResult.getJSONObject("response");

            likeResult = new LikeResult(isAdding, ownerId, itemId);

            if (response.has("likes")) {
                // A likes value that is present but not numeric reads as 0.
                likeResult.likes = response.optInt("likes", 0);
            }
            return likeResult;
        } catch (Exception ignored) {
        }
        return null;
    }
}
