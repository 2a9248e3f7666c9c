/*
 * Calls "fave.markSeen" with no parameters; the result is true when the response equals 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class FaveMarkSeen extends ApiRequest<Boolean> {

    public FaveMarkSeen() {
        super("fave.markSeen");
    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        return r.getInt("response") == 1;
    }

}
