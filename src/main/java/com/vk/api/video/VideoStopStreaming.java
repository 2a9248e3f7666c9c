/*
 * Builds a video.stopStreaming request that asks for viewer statistics and profile fields. It
 * parses the reply into a StopStreamingResult holding the unique viewer count and a list of friend
 * viewer profiles, and treats non-positive user ids as groups.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;
import com.vk.dto.user.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stops a live stream and returns its viewer statistics.
 *
 * @call /method/video.stopStreaming
 * </p>
 * public <p> {@link StopStreamingResult#uniqueViewers}
 * public <p> {@link StopStreamingResult#friendsViewers}
 */
public class VideoStopStreaming extends ApiRequest<VideoStopStreaming.StopStreamingResult> {

    public VideoStopStreaming(int videoId, int userId) {
        super("video.stopStreaming");
        addIntParam("video_id", videoId);
        // Asks for the viewer statistics plus the name, sex and photo fields used for the friend
        // viewer profiles.
        addStringParam("fields", "unique_viewers,friends_viewers,sex,first_name,last_name,photo_50,photo_100,photo_200");

        // A user id of -42 sends group_id=42, and 0 also takes this branch and sends group_id=0;
        // positive ids add no owner parameter.
        if (userId <= 0) {
            addIntParam("group_id", userId * -1);
        }
    }

    @Override
    public StopStreamingResult parse(JSONObject response) throws JSONException {
        StopStreamingResult res = new StopStreamingResult();
        JSONObject streamData = response.getJSONObject("response");
        // optInt gives 0 when unique_viewers is missing.
        res.uniqueViewers = streamData.optInt("unique_viewers");

        // Without friends_viewers the list stays empty but not null, because the constructor
        // creates it; each element must be an object, or getJSONObject throws.
        if (streamData.has("friends_viewers")) {
            JSONArray array = streamData.getJSONArray("friends_viewers");
            for (int i = 0; i < array.length(); i++) {
                res.friendsViewers.add(new UserProfile(array.getJSONObject(i)));
            }
        }
        return res;
    }

    /**
     * A mutable holder that parse fills directly; as a non-static inner class it needs an
     * enclosing request instance.
     */
    public class StopStreamingResult {
        public int uniqueViewers;
        public List<UserProfile> friendsViewers;

        public StopStreamingResult() {
            friendsViewers = new ArrayList<>();
        }
    }
}
