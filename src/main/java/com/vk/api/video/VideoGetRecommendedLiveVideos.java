/*
 * Fetches recommended live videos, optionally near a location and narrowed by filters, and pairs
 * each video with its owner's profile or group. parse indexes profiles by uid and groups by
 * negated id. It then looks up each video's ownerId in both maps, so one map supplies the owner
 * and the other returns null.
 */
package com.vk.api.video;

import androidx.annotation.Nullable;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.VideoFile;
import com.vk.dto.common.VideoFileFactory;
import com.vk.dto.group.Group;
import com.vk.dto.user.UserProfile;
import com.vk.dto.video.VideoOwner;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoGetRecommendedLiveVideos extends ApiRequest<List<VideoOwner>> {

    public VideoGetRecommendedLiveVideos(@Nullable String latitude, @Nullable String longitude, @Nullable JSONObject filters) {
        super("video.getRecommendedLiveVideos");
        setFlag(true);
        param("extended", 1);
        // The location is sent only when both coordinates are given; a single coordinate is
        // dropped.
        if(latitude != null && longitude != null) {
            param("latitude", latitude);
            param("longitude", longitude);
        }
        if(filters != null) {
            // Filters are sent as a JSON string.
            param("filters", filters.toString());
        }

        param("fields", "can_comment,friend_status,photo_50,photo_100,photo_200,first_name_gen,first_name,last_name,nickname,photo_small,photo_medium,photo_big,bdate,city,country,sex,verified,trending");
    }

    @Override
    public List<VideoOwner> parse(JSONObject joResult) throws JSONException, NullPointerException {
        JSONObject response = joResult.getJSONObject("response");
        // The list keeps the server's order of items.
        List<VideoOwner> videoList = new LinkedList<>();
        Map<Integer, Group> groups = new HashMap<>();
        Map<Integer, UserProfile> profiles = new HashMap<>();

        // profiles, groups and items must all be present, or parse throws JSONException.
        JSONArray jaUsers = response.getJSONArray("profiles");

        for (int i = 0; i < jaUsers.length(); ++i) {
            UserProfile user = new UserProfile(jaUsers.getJSONObject(i));
            profiles.put(user.uid, user);
        }

        JSONArray jaGroups = response.getJSONArray("groups");
        for (int i = 0; i < jaGroups.length(); ++i) {
            Group group = new Group(jaGroups.getJSONObject(i));
            // Groups are keyed by -id to match negative video owner ids: group 30 is stored under
            // -30, which matches a video whose ownerId is -30.
            groups.put(-group.id, group);
        }

        JSONArray jaItems = response.getJSONArray("items");

        for (int i = 0; i < jaItems.length(); ++i) {
            VideoFile video = VideoFileFactory.create(jaItems.getJSONObject(i));
            // An owner found in neither list yields a VideoOwner with both profile and group null.
            videoList.add(new VideoOwner(video, profiles.get(video.ownerId), groups.get(video.ownerId)));
        }

        return videoList;
    }
}
