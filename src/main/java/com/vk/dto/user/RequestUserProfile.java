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
    /**
     * Set by the caller, not read from the JSON.
     */
    public boolean isRecommendation;
    @Nullable
    public Boolean accepted;
    @Nullable
    public List<UserProfile> mutualFriends;
    @Nullable
    public String ref;
    /** The user has asked this person to be friends. */
    public boolean requestSent;
    /** A contact who is not a user yet, to invite by SMS at [phone]. */
    public boolean isInvite;
    @Nullable
    public String phone;
    /** The invitation's own text; the default one is sent when it is empty. */
    @Nullable
    public String inviteText;
    /** A filtered list shows the title of this person's section above them. */
    public boolean showSectionTitle;

    public RequestUserProfile(JSONObject json, boolean isRecommendation) {
        // super parses the shared user fields through parseJson before the fields below are set.
        super(json);
        this.isRecommendation = isRecommendation;
        // The null fallback leaves ref null, not "", when "ref" is absent.
        this.ref = json.optString("ref", null);
        // An absent "track_code" gives null here as well.
        this.trackCode = json.optString("track_code", null);
    }
}
