/*
 * Renames the bookmark tag with the given id through "fave.editTag"; parse returns true when the
 * response equals 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class FaveEditTag extends ApiRequest<Boolean> {

    public FaveEditTag(int id, String name) {
        super("fave.editTag");
        putInt("id", id);
        putString("name", name);
    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        return r.getInt("response") == 1;
    }

}
