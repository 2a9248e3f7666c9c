/*
 * Bookmarks a user or community page through "fave.addPage", returning true on a response of 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class FaveAddPage extends ApiRequest<Boolean> {

    public FaveAddPage(int oid, String ref) {
        super("fave.addPage");
        // A negative oid is sent as group_id: oid -42 gives group_id=42, while oid 42 gives
        // user_id=42.
        putInt(oid < 0 ? "group_id" : "user_id", Math.abs(oid));

        boolean empty = ref == null || ref.length() == 0;
        if (!empty) {
            putString("ref", ref);
        }

    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        return r.getInt("response") == 1;
    }

}
