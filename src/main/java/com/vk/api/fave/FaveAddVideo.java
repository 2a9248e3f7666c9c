/*
 * Bookmarks a video through "fave.addVideo" by id and owner, optionally with access key and ref,
 * returning true when the response equals 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class FaveAddVideo extends ApiRequest<Boolean> {

    public FaveAddVideo(int id, int owner_id, String access_key, String ref) {
        super("fave.addVideo");
        putInt("id", id);
        putInt("owner_id", owner_id);

        // An empty string counts as absent, the same as null.
        boolean empty = access_key == null || access_key.length() == 0;
        if (!empty) {
            putString("access_key", access_key);
        }

        empty = ref == null || ref.length() == 0;
        if (!empty) {
            putString("ref", ref);
        }

    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        return r.getInt("response") == 1;
    }

}
