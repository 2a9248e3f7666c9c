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
     * Set when the request is built, so parsing knows whether a "stories" object was asked for.
     */
    private final boolean hasStories;

    public StoriesGetStoriesAndOwners(ArrayList<String> arrayList, ArrayList<Integer> arrayList2, ArrayList<Integer> arrayList3) {
        super("execute.getStoriesAndOwners");
        putInt("func_v", 2);
        putString("story_ids", ApiUtils.join((List<?>) arrayList));
        putString("user_ids", ApiUtils.join(arrayList2));
        putString("group_ids", ApiUtils.join(arrayList3));
        putString("fields", "name,screen_name,photo_50,photo_100,photo_200,sex,verified,can_write_private_message,first_name_gen,last_name_gen,first_name_dat,last_name_dat,friend_status,is_member,can_upload_story,trending");
        // An empty story_ids list means parse doesn't read "stories"; the list must be non-null,
        // or this line throws.
        this.hasStories = arrayList.size() > 0;
    }

    /**
     * Returns a list with at most one container; without "items" the list is empty rather than
     * null.
     */
    private ArrayList<StoriesContainer> parseStories(JSONObject jSONObject) {
        ArrayList<StoriesContainer> arrayList = new ArrayList<>(1);
        JSONArray optJSONArray = jSONObject.optJSONArray("items");
        if (optJSONArray != null) {
            arrayList.add(SimpleStoriesContainer.fromJson(optJSONArray, JsonParser.parseSparseArray(jSONObject.optJSONArray("profiles"), new Function1<UserProfile, Integer>() {
                @Override
                public Integer invoke(UserProfile userProfile) {
                    return userProfile.uid;
                }
            }, UserProfile.JSON_PARSER), JsonParser.parseSparseArray(jSONObject.optJSONArray("groups"), new Function1<Group, Integer>() {
                @Override
                public Integer invoke(Group group) {
                    return group.id;
                }
            }, Group.JSON_PARSER)));
        }
        return arrayList;
    }

    @Override
    public GetStoriesAndOwnersResponse parse(@NonNull JSONObject jSONObject) throws Exception {
        JSONObject jSONObject2 = jSONObject.getJSONObject("response");
        GetStoriesAndOwnersResponse getStoriesAndOwnersResponse = new GetStoriesAndOwnersResponse();
        // With stories requested, a missing "stories" object makes getJSONObject throw and fails
        // the whole parse.
        if (this.hasStories) {
            getStoriesAndOwnersResponse.stories = parseStories(jSONObject2.getJSONObject("stories"));
        } else {
            getStoriesAndOwnersResponse.stories = new ArrayList<>();
        }
        SparseArray sparseArray = new SparseArray();
        SparseArray sparseArray2 = new SparseArray();
        // Both "users" and "groups" arrays are required; if either is missing, parsing throws.
        JSONArray jSONArray = jSONObject2.getJSONArray("users");
        for (int i = 0; i < jSONArray.length(); i++) {
            UserProfile userProfile = new UserProfile(jSONArray.getJSONObject(i));
            // SparseArray.append assumes keys arrive in ascending order and falls back to a slower
            // put when they don't; a duplicate id keeps the entry parsed later.
            sparseArray.append(userProfile.uid, userProfile);
        }
        JSONArray jSONArray2 = jSONObject2.getJSONArray("groups");
        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
            Group group = new Group(jSONArray2.getJSONObject(i2));
            sparseArray2.append(group.id, group);
        }
        getStoriesAndOwnersResponse.users = sparseArray;
        getStoriesAndOwnersResponse.groups = sparseArray2;
        return getStoriesAndOwnersResponse;
    }
}
