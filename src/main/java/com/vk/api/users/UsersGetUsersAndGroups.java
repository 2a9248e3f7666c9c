/*
 * Resolves a mixed list of ids through execute.getUsersAndGroups: ids are split into user and
 * group lists, and the reply's users and groups arrays are merged into one UserProfile list, users
 * first. Groups become minimal profiles with a name, a photo and a negated id, so results keep the
 * input's sign convention. Any parse failure is logged and yields null instead of throwing.
 */
package com.vk.api.users;

import android.text.TextUtils;

import com.vk.api.base.ApiConfig;
import com.vk.api.base.ApiRequest;
import com.vk.dto.user.UserProfile;
import com.vk.log.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UsersGetUsersAndGroups extends ApiRequest<ArrayList<UserProfile>> {
    public UsersGetUsersAndGroups(List<Integer> oids, String nameCase) {
        // Density above 1 requests the larger rec photo; name_case is added after delegation and
        // only when nameCase is non-empty.
        this(oids, new String[]{(ApiConfig.config.getDensity() > 1 ? "photo_medium_rec" : "photo_rec"), "photo_50",
                "photo_100", "photo_200", "is_friend", "sex", "domain", "blacklisted", "blacklisted_by_me"});
        if (!TextUtils.isEmpty(nameCase))
            param("name_case", nameCase);
    }

    public UsersGetUsersAndGroups(List<Integer> oids, String[] fields) {
        super("execute.getUsersAndGroups");
        ArrayList<Integer> userIds = new ArrayList<>();
        ArrayList<Integer> groupIds = new ArrayList<>();
        for (Integer visId : oids) {
            int id = visId;
            // Ids from 0 down to -2000000000 are groups; everything else is sent as a user id
            if (id > 0 || id < -2000000000) {
                userIds.add(id);
            } else {
                // Group ids are sent positive, so -15 becomes group 15; an id of 0 also lands here
                // as group 0.
                groupIds.add(-id);
            }
        }
        param("fields", TextUtils.join(",", fields));
        param("user_ids", TextUtils.join(",", userIds));
        param("group_ids", TextUtils.join(",", groupIds));
    }

    /**
     * Returns this so new fields can be chained after the constructor.
     */
    public UsersGetUsersAndGroups withFields(String... fields) {
        param("fields", TextUtils.join(",", fields));
        return this;
    }

    @Override
    public ArrayList<UserProfile> parse(JSONObject response) throws Exception {
        try {
            JSONObject responseObj = response.getJSONObject("response");
            JSONArray users = responseObj.getJSONArray("users");
            JSONArray groups = responseObj.getJSONArray("groups");
            ArrayList<UserProfile> profiles = new ArrayList<UserProfile>();
            JSONObject o;
            for (int i = 0; i < users.length(); i++) {
                o = users.getJSONObject(i);
                profiles.add(new UserProfile(o));
            }
            for (int i = 0; i < groups.length(); i++) {
                JSONObject o2 = groups.getJSONObject(i);
                UserProfile p = new UserProfile();
                p.fullName = o2.getString("name");
                // Same density rule as the constructor: density 2 reads photo_100, density 1 reads
                // photo_50.
                p.photo = o2.getString(ApiConfig.config.getDensity() > 1 ? "photo_100" : "photo_50");
                // Group 15 is stored as uid -15, matching the negative form callers passed in.
                p.uid = -o2.getInt("id");
                profiles.add(p);
            }
            return profiles;
        } catch (Exception e) {
            // Callers must check for null, because a missing users or groups array or any field
            // error ends here.
            L.e(new Object[]{"vk", e});
            return null;
        }
    }
}
