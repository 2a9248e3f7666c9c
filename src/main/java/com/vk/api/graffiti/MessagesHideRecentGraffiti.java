/*
 * Hides one recent graffiti by its document id and returns the integer the server sends back.
 */
package com.vk.api.graffiti;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

@Deprecated
public class MessagesHideRecentGraffiti extends ApiRequest<Integer> {

    public MessagesHideRecentGraffiti(int id) {
        super("messages.hideRecentGraffiti");
        addIntParam("doc_id", id);
    }

    @Override
    public Integer parse(JSONObject response) throws Exception {
        // A missing or non-integer response field becomes null instead of an exception, so callers
        // must check for null.
        try {
            return Integer.valueOf(response.getInt("response"));
        } catch (Exception e) {
            return null;
        }
    }
}
