/*
 * Fetches stories together with the profiles of the given users and groups in one
 * execute.getStoriesAndOwners call. The constructor joins each id list into one string parameter
 * and records whether any story ids were passed. Parse reads that flag to decide whether a stories
 * object is expected. Users and groups are always read into sparse arrays keyed by id, and all
 * three results are set on a new GetStoriesAndOwnersResponse.
 */
package com.vk.api.stories;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.vk.api.base.ApiRequest;
import com.vk.api.base.utils.ApiUtils;
import com.vk.dto.common.data.JsonParser;
import com.vk.dto.group.Group;
import com.vk.dto.stories.model.GetStoriesAndOwnersResponse;
import com.vk.dto.stories.model.SimpleStoriesContainer;
import com.vk.dto.stories.model.StoriesContainer;
import com.vk.dto.user.UserProfile;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoriesGetStoriesAndOwners extends ApiRequest<GetStoriesAndOwnersResponse> {
    /**
     * True when at least one story id was requested. It is set once in the constructor and read
     * only by parse.
     */
    private final boolean hasStories;

    public StoriesGetStoriesAndOwners(ArrayList<String> storyIds, ArrayList<Integer> userIds, ArrayList<Integer> groupIds) {
        super("execute.getStoriesAndOwners");
        putInt("func_v", 2);
        putString("story_ids", ApiUtils.join((List<?>) storyIds));
        putString("user_ids", ApiUtils.join(userIds));
        putString("group_ids", ApiUtils.join(groupIds));
        putString("fields", "name,screen_name,photo_50,photo_100,photo_200,sex,verified,can_write_private_message,first_name_gen,last_name_gen,first_name_dat,last_name_dat,friend_status,is_member,can_upload_story,trending");
        // storyIds must be non-null because its size is read here; an empty list sets the flag to
        // false.
        this.hasStories = storyIds.size() > 0;
    }

    /**
     * Returns a list with at most one container. The list is empty when the stories object has no
     * items array; otherwise it holds a SimpleStoriesContainer built from the items, with profiles
     * keyed by uid and groups keyed by id.
     */
    private ArrayList<StoriesContainer> parseStories(JSONObject json) {
        ArrayList<StoriesContainer> containers = new ArrayList<>(1);
        JSONArray items = json.optJSONArray("items");
        if (items != null) {
            containers.add(SimpleStoriesContainer.fromJson(items, JsonParser.parseSparseArray(json.optJSONArray("profiles"), new Function1<UserProfile, Integer>() {
                @Override
                public Integer invoke(UserProfile userProfile) {
                    return userProfile.uid;
                }
            }, UserProfile.JSON_PARSER), JsonParser.parseSparseArray(json.optJSONArray("groups"), new Function1<Group, Integer>() {
                @Override
                public Integer invoke(Group group) {
                    return group.id;
                }
            }, Group.JSON_PARSER)));
        }
        return containers;
    }

    @Override
    public GetStoriesAndOwnersResponse parse(@NonNull JSONObject json) throws Exception {
        JSONObject response = json.getJSONObject("response");
        GetStoriesAndOwnersResponse getStoriesAndOwnersResponse = new GetStoriesAndOwnersResponse();
        // When no story ids were requested, the stories key is never read, so a reply without it
        // still parses. When ids were requested, a missing stories object throws.
        if (this.hasStories) {
            getStoriesAndOwnersResponse.stories = parseStories(response.getJSONObject("stories"));
        } else {
            getStoriesAndOwnersResponse.stories = new ArrayList<>();
        }
        SparseArray users = new SparseArray();
        SparseArray groups = new SparseArray();
        // The users and groups arrays are required; getJSONArray throws if either is absent.
        JSONArray usersJson = response.getJSONArray("users");
        for (int i = 0; i < usersJson.length(); i++) {
            UserProfile userProfile = new UserProfile(usersJson.getJSONObject(i));
            // SparseArray.append is fastest when keys arrive in ascending order and falls back to
            // a normal insert otherwise, so a repeated id keeps the last entry.
            users.append(userProfile.uid, userProfile);
        }
        JSONArray groupsJson = response.getJSONArray("groups");
        for (int i = 0; i < groupsJson.length(); i++) {
            Group group = new Group(groupsJson.getJSONObject(i));
            groups.append(group.id, group);
        }
        getStoriesAndOwnersResponse.users = users;
        getStoriesAndOwnersResponse.groups = groups;
        return getStoriesAndOwnersResponse;
    }
}
