/*
 * Bookmarks a wall post through "fave.addPost" by id and owner, returning true on a response of 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class FaveAddPost extends ApiRequest<Boolean> {

    public FaveAddPost(int id, int owner_id, String access_key, String track_code, String ref) {
        super("fave.addPost");
        putInt("id", id);
        putInt("owner_id", owner_id);

        // Unlike FaveAddVideo, these optional values are checked only for null, so an empty string
        // is still sent.
        if (access_key != null) {
            putString("access_key", access_key);
        }

        if (track_code != null) {
            putString("track_code", track_code);
        }

        if (ref != null) {
            putString("ref", ref);
        }


    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        return r.getInt("response") == 1;
    }

}
