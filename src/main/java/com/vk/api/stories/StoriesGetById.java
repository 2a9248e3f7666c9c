/*
 * Fetches the stories named in the stories string and wraps them in a GetStoriesResponse holding a
 * single container. Parse builds user and group lookups keyed by id from the profiles and groups
 * arrays, then passes them with the items array to SimpleStoriesContainer.fromJson.
 */
package com.vk.api.stories;

import androidx.annotation.NonNull;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.data.JsonParser;
import com.vk.dto.group.Group;
import com.vk.dto.stories.model.GetStoriesResponse;
import com.vk.dto.stories.model.SimpleStoriesContainer;
import com.vk.dto.user.UserProfile;

import java.util.Collections;

import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

public class StoriesGetById extends ApiRequest<GetStoriesResponse> {
    public StoriesGetById(String stories) {
        // Uses the full constructor with context turned off, so with_context is sent as 0.
        this(stories, false);
    }

    public StoriesGetById(String stories, boolean withContext) {
        super("stories.getById");
        putString("stories", stories);
        putString("fields", "name,screen_name,photo_50,photo_100,photo_200,sex,verified,can_write_private_message,first_name_gen,last_name_gen,first_name_dat,last_name_dat,friend_status,is_member,can_upload_story,member_status,trending");
        putInt("photo_sizes", 1);
        putInt("extended", 1);
        putInt("with_context", withContext ? 1 : 0);
    }

    @Override
    public GetStoriesResponse parse(@NonNull JSONObject json) throws JSONException {
        // Unlike StoriesGet, this method has no catch, so a missing response object throws
        // JSONException instead of returning null.
        JSONObject response = json.getJSONObject("response");
        // optJSONArray returns null for any of items, profiles or groups that is absent. Profiles
        // are keyed by uid and groups by id, and the single container goes into a one-element
        // immutable list.
        return new GetStoriesResponse(Collections.singletonList(SimpleStoriesContainer.fromJson(response.optJSONArray("items"), JsonParser.parseSparseArray(response.optJSONArray("profiles"), new Function1<UserProfile, Integer>() {
            @Override
            public Integer invoke(UserProfile userProfile) {
                return userProfile.uid;
            }
        }, UserProfile.JSON_PARSER), JsonParser.parseSparseArray(response.optJSONArray("groups"), new Function1<Group, Integer>() {
            @Override
            public Integer invoke(Group group) {
                return group.id;
            }
        }, Group.JSON_PARSER))), 1);
    }
}
