package com.vk.dto.user;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.List;

/**
 * A person in the friend requests screens: one who asked to be the user's friend, or one suggested
 * to the user. Holds the user's answer (null while none is given), the friends in common and the
 * source the suggestion came from.
 */
public class RequestUserProfile extends UserProfile {
    public boolean isRecommendation;
    @Nullable
    public Boolean accepted;
    @Nullable
    public List<UserProfile> mutualFriends;
    @Nullable
    public String ref;
    /** The user has asked this person to be friends. */
    public boolean requestSent;

    public RequestUserProfile(JSONObject json, boolean isRecommendation) {
        super(json);
        this.isRecommendation = isRecommendation;
        this.ref = json.optString("ref", null);
        this.trackCode = json.optString("track_code", null);
    }
}
