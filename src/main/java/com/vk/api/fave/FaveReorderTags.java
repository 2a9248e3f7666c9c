/*
 * Sends a new tag order to "fave.reorderTags" and returns true when the response equals 1; the ids
 * keep list order with no limit, so [3, 1, 2] becomes "3,1,2".
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONObject;

public final class FaveReorderTags extends ApiRequest<Boolean> {

    public FaveReorderTags(List<Integer> ids) {
        super("fave.reorderTags");

        // comma-joined list of tag ids
        putString("ids", CollectionsKt.joinToString(ids, ",", "", "", -1, "...", null));
    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        return r.getInt("response") == 1;
    }

}
