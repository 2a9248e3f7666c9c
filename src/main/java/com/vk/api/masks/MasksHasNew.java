/*
 * Asks whether new masks exist and returns how many there are.
 */
package com.vk.api.masks;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class MasksHasNew extends ApiRequest<Integer> {

    public MasksHasNew() {
        super("masks.hasNew");
    }

    @Override
    public Integer parseResponse(JSONObject resp) throws Exception {
        int newMasksCount;
        try {
            JSONObject response = resp.getJSONObject("response");
            newMasksCount = response.getInt("new_masks");
        } catch (Exception e) {
            // A missing response or new_masks field counts as zero new masks rather than an error.
            newMasksCount = 0;
        }
        return newMasksCount;
    }
}
