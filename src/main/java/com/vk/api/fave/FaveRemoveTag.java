/*
 * Deletes the bookmark tag with the given id through "fave.removeTag", returning true when the
 * response equals 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class FaveRemoveTag extends ApiRequest<Boolean> {

    public FaveRemoveTag(int id) {
        super("fave.removeTag");
        putInt("id", id);
    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        return r.getInt("response") == 1;
    }

}
