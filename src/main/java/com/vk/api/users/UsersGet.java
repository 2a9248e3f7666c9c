/*
 * Fetches profiles for an array of ids via users.get, sending ids and fields as comma-separated
 * lists, and parses the response array into UserProfile objects in the server's order. The
 * two-argument constructor uses the "nom" name case.
 */
package com.vk.api.users;

import android.text.TextUtils;

import com.vk.api.base.ApiRequest;
import com.vk.dto.user.UserProfile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersGet extends ApiRequest<List<UserProfile>> {

    public UsersGet(int[] uids, String[] fields) {
        this(uids, fields, "nom");
    }

    public UsersGet(int[] uids, String[] fields, String nameCase) {
        super("users.get");
        StringBuilder uidsStr = new StringBuilder();
        for (int i = 0; i < uids.length; i++) {
            // Only the first id is appended bare and later ones get a leading comma, so {1,2,3}
            // becomes "1,2,3" and an empty array sends an empty string.
            uidsStr.append((uidsStr.length() == 0) ? uids[i] : ("," + uids[i]));
        }
        param("user_ids", uidsStr.toString());
        param("fields", TextUtils.join(",", fields));
        param("name_case", nameCase);
    }

    @Override
    public ArrayList<UserProfile> parse(JSONObject response) throws JSONException {
        // A missing "response" array throws JSONException to the caller.
        JSONArray profiles = response.getJSONArray("response");
        ArrayList<UserProfile> users = new ArrayList<UserProfile>();
        for (int i = 0; i < profiles.length(); i++) {
            users.add(new UserProfile(profiles.getJSONObject(i)));
        }
        return users;
    }
}
