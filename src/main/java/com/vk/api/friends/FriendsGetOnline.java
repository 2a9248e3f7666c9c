package com.vk.api.friends;

import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * friends.getOnline: the ids of a user's friends who are online now, in the order asked.
 */
public final class FriendsGetOnline extends ApiRequest<List<Integer>> {

    /** The order the widgets list online friends in: most talked-to first. */
    public static final String DEFAULT_MODE = "hints";

    public FriendsGetOnline(int userId, String order) {
        super("friends.getOnline");
        putInt("user_id", userId);
        // Order is set through param, not putInt, so it may be null.
        param("order", order);
    }

    @Override
    public List<Integer> parse(JSONObject response) {
        JSONArray ids = response.optJSONArray("response");
        List<Integer> result = new ArrayList<>();
        // A missing or non-array response gives an empty list instead of failing.
        for (int i = 0; ids != null && i < ids.length(); i++) {
            // An entry that is not a number reads as 0.
            result.add(ids.optInt(i));
        }
        return result;
    }
}
