package com.vk.api.users;

import androidx.annotation.NonNull;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.data.JsonParser;
import com.vk.dto.user.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the number of common contacts to the plain user profile.
 */
public class UsersSearch$SearchProfile extends UserProfile {

    public int commonCount;
    public static final Serializer.Creator<UsersSearch$SearchProfile> CREATOR = new Serializer.Creator<UsersSearch$SearchProfile>() {
        @Override
        public UsersSearch$SearchProfile createFromSerializer(@NonNull Serializer s) {
            return new UsersSearch$SearchProfile(s);
        }

        @Override
        public UsersSearch$SearchProfile[] newArray(int size) {
            return new UsersSearch$SearchProfile[size];
        }
    };
    public static final JsonParser<UsersSearch$SearchProfile> PARSER = new JsonParser<UsersSearch$SearchProfile>() {
        @Override
        public UsersSearch$SearchProfile parse(JSONObject json) {
            return new UsersSearch$SearchProfile(json);
        }
    };

    public UsersSearch$SearchProfile() {
    }

    protected UsersSearch$SearchProfile(Serializer s) {
        super(s);
        // Reads commonCount after the base fields, the same order serializeTo writes them; the two
        // must stay in step.
        this.commonCount = s.readInt();
    }

    public UsersSearch$SearchProfile(JSONObject o) {
        super(o);
        // A missing "common_count" gives 0.
        this.commonCount = o.optInt("common_count", 0);
    }

    @Override
    public void serializeTo(Serializer out) {
        // The base profile is written first and commonCount last, matching the Serializer
        // constructor.
        super.serializeTo(out);
        out.writeInt(this.commonCount);
    }
}
