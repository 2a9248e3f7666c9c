/*
 * Builds a video.startStreaming request from the broadcast options and turns the reply into a
 * StreamingResult holding a post id and a VideoFile. The constructor sends the caller's id as
 * group_id or user_id depending on its sign, and adds the name, coordinates and comment setting
 * only when they apply. parse reads the response object once and builds both values from it.
 */
package com.vk.api.video;

import android.location.Location;
import android.text.TextUtils;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.VideoFile;
import com.vk.dto.common.VideoFileFactory;
import com.vk.log.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a live stream and returns the created wall post id and video file.
 *
 * @call /method/video.startStreaming
 * </p>
 * public <p> {@link StreamingResult#getPostId}
 * public <p> {@link StreamingResult#getVideoFile}
 */
public class VideoStartStreaming extends ApiRequest<VideoStartStreaming.StreamingResult> {

    public VideoStartStreaming(String broadcastName, boolean shareToWall, boolean shareToStories, int userId, Location coords, boolean withComments) {
        super("video.startStreaming");
        // A null or empty name is not sent at all.
        if (!TextUtils.isEmpty(broadcastName))
            addStringParam("name", broadcastName);

        L.log("tttftftf wallPost=" + shareToWall);

        // Booleans go out as integers: true becomes 1 and false becomes 0.
        addIntParam("wallpost", shareToWall ? 1 : 0);
        addIntParam("stories_post", shareToStories ? 1 : 0);
        // negative ids denote groups
        if (userId < 0) {
            // A negative id such as -42 is sent as group_id=42; zero and positive ids go to
            // user_id instead.
            addIntParam("group_id", userId * -1);
        } else {
            addIntParam("user_id", userId);
        }

        if (coords != null) {
            // Coordinates are sent as strings from Double.toString, so a latitude of 55.75 goes
            // out as "55.75".
            addStringParam("latitude", Double.toString(coords.getLatitude()));
            addStringParam("longitude", Double.toString(coords.getLongitude()));
        }

        // no_comments is sent only when comments are off and the id is a group id (negative); for
        // user ids, withComments has no effect.
        if (!withComments && userId < 0)
            addStringParam("no_comments", "true");
    }

    @Override
    public StreamingResult parse(JSONObject response) throws JSONException, NullPointerException {
        JSONObject streamData = response.getJSONObject("response");
        // post_id falls back to -1 when absent, and VideoFileFactory builds the video file from
        // the same response object.
        return new StreamingResult(streamData.optInt("post_id", -1), VideoFileFactory.create(streamData));
    }

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing request; its
     * fields are set only through the constructor and have no setters.
     */
    public class StreamingResult {
        private int postId;
        private VideoFile videoFile;

        StreamingResult(int postId, VideoFile videoFile) {
            this.postId = postId;
            this.videoFile = videoFile;
        }

        public int getPostId() {
            return postId;
        }

        public VideoFile getVideoFile() {
            return videoFile;
        }
    }
}
