/*
 * Extends the base user search with a group id and an optional from_list filter, and defines
 * SearchProfile, a UserProfile that also holds a common count. SearchProfile is built from JSON
 * through PARSER or restored from a Serializer through CREATOR. serializeTo writes the parent's
 * fields and then the count, which is the order the Serializer constructor reads them in.
 */
package com.vk.api.users;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.data.JsonParser;
import com.vk.dto.user.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @see BaseUsersSearch
 */
public class UsersSearch extends BaseUsersSearch {

    public UsersSearch(String query, String fromList, int groupId, int offset, int count) {
        super(query, offset, count);
        // group_id is sent even when zero; from_list only when non-empty.
        paramInt("group_id", groupId);
        if (!TextUtils.isEmpty(fromList)) {
            param("from_list", fromList);
        }
    }

    public static class SearchProfile extends UserProfile {

        /**
         * Filled from the reply's "common_count" or from serialized state.
         */
        public int commonCount;
        public static final Serializer.Creator<SearchProfile> CREATOR = new Serializer.Creator<SearchProfile>() {
            @Override
            public SearchProfile createFromSerializer(@NonNull Serializer s) {
                return new SearchProfile(s);
            }

            @Override
            public SearchProfile[] newArray(int size) {
                return new SearchProfile[size];
            }
        };
        public static final JsonParser<SearchProfile> PARSER = new JsonParser<SearchProfile>() {
            @Override
            public SearchProfile parse(JSONObject json) {
                return new SearchProfile(json);
            }
        };

        public SearchProfile() {
        }

        protected SearchProfile(Serializer s) {
            super(s);
            // Read after the parent's fields, so it must stay in step with serializeTo; reordering
            // either side corrupts restored objects.
            this.commonCount = s.readInt();
        }

        public SearchProfile(JSONObject o) {
            super(o);
            // Defaults to 0 when the key is missing.
            this.commonCount = o.optInt("common_count", 0);
        }

        @Override
        public void serializeTo(Serializer out) {
            super.serializeTo(out);
            // Written last, mirroring the read in the Serializer constructor.
            out.writeInt(this.commonCount);
        }
    }
}
