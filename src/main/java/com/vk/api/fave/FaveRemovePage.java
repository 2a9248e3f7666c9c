/*
 * Removes a bookmarked user or community page through "fave.removePage", returning true on a
 * response of 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class FaveRemovePage extends ApiRequest<Boolean> {

    public FaveRemovePage(int oid, String ref) {
        super("fave.removePage");
        // oid -7 sends group_id=7, while oid 7 sends user_id=7.
        putInt((oid < 0 ? "group_id" : "user_id"), Math.abs(oid));
        putString("ref", ref);
    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        return r.getInt("response") == 1;
    }

}
