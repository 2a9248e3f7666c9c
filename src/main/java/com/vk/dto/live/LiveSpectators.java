/*
 * Builds the spectator summary from a JSON object in its constructor. The count is read as given,
 * and each entry of the "profiles" array becomes a UserProfile and each entry of the "groups"
 * array a Group.
 */
package com.vk.dto.live;

import com.vk.dto.group.Group;
import com.vk.dto.user.UserProfile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Who watches a live video: their number, and the users and communities among them. */
public class LiveSpectators {
    public final int count;
    public final List<UserProfile> profiles = new ArrayList<>();
    public final List<Group> groups = new ArrayList<>();

    public LiveSpectators(JSONObject json) {
        // An absent "count" gives 0. It is read on its own and is not checked against the sizes of
        // the two lists.
        count = json.optInt("count");
        JSONArray users = json.optJSONArray("profiles");
        for (int i = 0; users != null && i < users.length(); i++) {
            profiles.add(new UserProfile(users.optJSONObject(i)));
        }
        JSONArray communities = json.optJSONArray("groups");
        for (int i = 0; communities != null && i < communities.length(); i++) {
            groups.add(new Group(communities.optJSONObject(i)));
        }
    }
}
