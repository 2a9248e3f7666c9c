/*
 * Resolves a user id or screen name through users.get and returns the first profile as a
 * UserProfileGift, with gift visibility and the genitive first name requested.
 */
package com.vk.api.gifts;

import com.vk.api.base.ApiRequest;
import com.vk.dto.user.UserProfileGift;

import org.json.JSONObject;

public class GiftsResolveLink extends ApiRequest<UserProfileGift> {

    public GiftsResolveLink(String id) {
        super("users.get");
        addParam("user_ids", id);
        addParam("fields", "can_see_gifts,first_name_gen");
    }

    @Override
    public UserProfileGift parse(JSONObject response) throws Exception {
        // Only the first array entry is used, and an empty response array makes getJSONObject(0)
        // throw.
        return new UserProfileGift(response.getJSONArray("response").getJSONObject(0));
    }
}
