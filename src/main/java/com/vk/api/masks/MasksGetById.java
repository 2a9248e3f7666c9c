/*
 * Requests masks by an id string the caller has already formatted, asks for extended data, and
 * wraps the response object in a MasksResponse.
 */
package com.vk.api.masks;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class MasksGetById extends ApiRequest<MasksResponse> {

    public MasksGetById(String ids) {
        super("masks.getById");
        addParam("mask_ids",ids);
        addParam("extended", "1");
    }

    @Override
    public MasksResponse parseResponse(JSONObject response) throws Exception {
        // A missing response object makes getJSONObject throw to the caller.
        return new MasksResponse(response.getJSONObject("response"));
    }
}
