/*
 * Turns an extended masks response into the mask list plus the profiles and groups it refers to.
 * The mask parser looks up each mask's owner in profiles and groups, so those two lists are filled
 * first in the constructor. Every mask gets both lookups: a positive owner id can match a profile,
 * and a negative one can match a group, with null passed for whichever is not found.
 */
package com.vk.api.masks;

import com.vk.dto.common.data.JsonParser;
import com.vk.dto.common.data.VKList;
import com.vk.dto.group.Group;
import com.vk.dto.masks.Mask;
import com.vk.dto.user.UserProfile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasksResponse {

    public final VKList<Mask> masks;
    public final ArrayList<UserProfile> profiles;
    public final ArrayList<Group> groups;

    public MasksResponse(JSONObject response) throws JSONException {
        profiles = parseList(response.optJSONArray("profiles"), new JsonParser<UserProfile>() {
            @Override
            public UserProfile parse(JSONObject object) {
                return new UserProfile(object);
            }
        });
        groups = parseList(response.optJSONArray("groups"), new JsonParser<Group>() {
            @Override
            public Group parse(JSONObject object) {
                return new Group(object);
            }
        });
        masks = new VKList<>(response, new JsonParser<Mask>() {
            @Override
            public Mask parse(JSONObject object) {
                // When owner_id is absent, optInt yields 0, and only a profile with uid 0 would
                // match it.
                int ownerId = object.optInt("owner_id");
                // For example, owner_id -7 finds the group whose id is 7, and finds no profile
                // unless one has uid -7.
                UserProfile profile = findProfileByOwnerId(ownerId, profiles);
                Group group = findGroupByOwnerId(ownerId, groups);

                return Mask.Companion.fromJson(object, profile, group);
            }
        });
    }

    /**
     * Parses each element of an optional array with the given parser. A missing array gives an
     * empty list, so the lookups never see a null list.
     */
    private static <T> ArrayList<T> parseList(JSONArray array, JsonParser<T> parser) throws JSONException {
        if (array == null) {
            return new ArrayList<>();
        }
        ArrayList<T> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(parser.parse(array.getJSONObject(i)));
        }
        return list;
    }

    // Group owners are referenced by their negated id
    private static Group findGroupByOwnerId(int ownerId, ArrayList<Group> groups) {
        // A linear scan that returns the first match or null. For example, ownerId -7 matches the
        // group with id 7.
        for (int i = 0; i < groups.size(); i++) {
            if (-groups.get(i).id == ownerId) {
                return groups.get(i);
            }
        }
        return null;
    }

    /**
     * Profiles match on uid directly, so positive owner ids resolve here. Returns the first match
     * or null.
     */
    private static UserProfile findProfileByOwnerId(int ownerId, ArrayList<UserProfile> profiles) {
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).uid == ownerId) {
                return profiles.get(i);
            }
        }
        return null;
    }

}
