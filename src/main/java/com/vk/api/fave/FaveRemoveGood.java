/*
 * Removes a bookmarked product through "fave.removeProduct", identified by id and owner, returning
 * true on a response of 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class FaveRemoveGood extends ApiRequest<Boolean> {

    public FaveRemoveGood(int id, int owner_id, String ref) {
        super("fave.removeProduct");
        putInt("id", id);
        putInt("owner_id", owner_id);

        // ref is sent only when it is not null or empty.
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
