/*
 * Removes a bookmarked link through "fave.removeLink", returning true on a response of 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class FaveNewRemoveLink extends ApiRequest<Boolean> {

    public FaveNewRemoveLink(String link, String link_id, String ref) {

        super("fave.removeLink");

        putString("link", link);

        // link_id is sent whenever it is not null, even when empty, while ref must also be
        // non-empty.
        if (link_id != null) {
            putString("link_id", link_id);
        }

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
