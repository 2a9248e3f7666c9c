/*
 * Builds a "wall.repost" request through a chainable builder that gathers the reposted object,
 * target group, message and flags, then hands them to a private constructor. The constructor
 * always sends object and message and adds each other parameter only when it is set. parse turns
 * the response into a result that holds like and repost counts, and returns null on any failure.
 */
package com.vk.api.wall;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class WallRepost extends ApiRequest<WallRepost.WallRepostResult> {

    /**
     * Each setter changes this builder and returns it, so calls can be chained before build.
     * Fields that are never set keep the defaults declared below.
     */
    public static class WallRepostBuilder {
        private final String object;
        private int groupId = 0;
        private boolean friendsOnly = false;
        private boolean closeComments = false;
        private boolean muteNotifications = false;
        @NonNull
        private String message = "";
        @Nullable
        private String accessKey = null;
        @Nullable
        private String ref = null;
        @Nullable
        private String trackCode = null;

        public WallRepostBuilder(String attachment) {
            this.object = attachment;
        }

        public WallRepostBuilder setGroupId(int groupId) {
            this.groupId = groupId;
            return this;
        }

        public WallRepostBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Each call creates a new request from the current field values, so one builder can
         * produce several requests.
         */
        public WallRepost build() {
            return new WallRepost(object, groupId, message, accessKey, ref, trackCode, friendsOnly, closeComments, muteNotifications);
        }

        public WallRepostBuilder setCloseComments() {
            closeComments = true;
            return this;
        }

        public WallRepostBuilder setRef(String ref) {
            this.ref = ref;
            return this;
        }

        public WallRepostBuilder setFriendsOnly() {
            this.friendsOnly = true;
            return this;
        }

        public WallRepostBuilder setTrackCode(String trackCode) {
            this.trackCode = trackCode;
            return this;
        }

        public WallRepostBuilder setMuteNotifications() {
            this.muteNotifications = true;
            return this;
        }
    }

    /**
     * Private, so requests are created only through WallRepostBuilder.build.
     */
    private WallRepost(String object, int targetGroupId, @NonNull String message, @Nullable String key, @Nullable String ref, @Nullable String trackCode, boolean friendsOnly, boolean closeComments, boolean muteNotifications) {
        super("wall.repost");
        addStringParam("object", object);
        addStringParam("message", message);
        // Zero means no target group. The sign is dropped, so a group id of -42 is sent as 42.
        if (targetGroupId != 0)
            addIntParam("group_id", Math.abs(targetGroupId));
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the parameter out.
        if (!TextUtils.isEmpty(ref))
            addStringParam("ref", ref);
        if (!TextUtils.isEmpty(trackCode))
            addStringParam("track_code", trackCode);
        if (!TextUtils.isEmpty(key))
            addStringParam("access_key", key);

        // Each flag is sent as 1 only when it is true. False flags are left out rather than sent
        // as 0.
        if (friendsOnly) {
            addIntParam("friends_only", 1);
        }
        if (closeComments) {
            addIntParam("close_comments", 1);
        }
        if (muteNotifications) {
            addIntParam("mute_notifications", 1);
        }
    }

    @Override
    public WallRepostResult parse(@NonNull JSONObject jsonObject) throws Exception {
        try {
            JSONObject response = jsonObject.getJSONObject("response");
            // Missing like or repost counts fall back to 0, but a missing "response" or "post_id"
            // throws and ends in the catch below.
            return new WallRepostResult(response.getInt("post_id"), response.optInt("likes_count", 0), response.optInt("reposts_count", 0));
        } catch (Exception e) {
            return null;
        }
    }

    public static class WallRepostResult {
        public final int likesCount;
        public final int repostsCount;

        public WallRepostResult(int postId, int likesCount, int repostsCount) {
            this.likesCount = likesCount;
            this.repostsCount = repostsCount;
        }
    }
}
