package com.vk.dto.user;

import org.json.JSONObject;

/** A user a gift goes to: the profile, whether others may see their gifts, and their name in the genitive. */
public class UserProfileGift extends UserProfile {
    public final boolean canSeeGifts;
    public final String firstNameGen;

    public UserProfileGift(JSONObject json) {
        super(json);
        // Absent "can_see_gifts" counts as 1, so gifts are visible unless the API says otherwise.
        canSeeGifts = json.optInt("can_see_gifts", 1) == 1;
        // "" when absent. parseJson also keeps this key in extras.
        firstNameGen = json.optString("first_name_gen");
    }
}
