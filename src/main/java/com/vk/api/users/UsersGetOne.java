package com.vk.api.users;

import android.text.TextUtils;

import com.vk.api.base.ApiRequest;
import com.vk.dto.user.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersGetOne extends ApiRequest<UserProfile> {

    public UsersGetOne(int uid) {
        this(uid, new String[]{"photo_50", "photo_100", "domain"});
    }

    public UsersGetOne(int uid, String[] fields) {
        super("users.get");
        // Only a single id is sent, matching parse, which reads just the first profile.
        paramInt("user_ids", uid);
        param("fields", TextUtils.join(",", fields));
    }

    public UsersGetOne(String userIds, String[] fields) {
        super("users.get");
        // userIds may hold several ids, but parse still returns only the first profile.
        param("user_ids", userIds);
        param("fields", TextUtils.join(",", fields));
    }

    @Override
    public UserProfile parse(JSONObject response) throws JSONException {
        JSONArray profiles = response.getJSONArray("response");
        // getJSONObject(0) throws on an empty array, so an unknown id fails rather than yielding
        // null.
        return new UserProfile(profiles.getJSONObject(0));
    }
}
