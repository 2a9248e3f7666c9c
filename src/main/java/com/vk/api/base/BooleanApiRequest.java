package com.vk.api.base;

import org.json.JSONObject;

/** A request whose answer is 1 for done; any other answer is false. */
public class BooleanApiRequest extends ApiRequest<Boolean> {

    public BooleanApiRequest(String method) {
        super(method);
    }

    @Override
    public Boolean parse(JSONObject response) throws Exception {
        // A missing response reads as 0, and so as false.
        return response.optInt("response") == 1;
    }
}
