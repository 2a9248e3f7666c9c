/*
 * Bookmarks a link through "fave.addLink", optionally with a photo, title, access key, track code
 * and ref, and returns true on a response of 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;
import com.vk.dto.photo.Photo;

import org.json.JSONObject;

public final class FaveNewAddLink extends ApiRequest<Boolean> {

    public FaveNewAddLink(String link, Photo photo, String title, String access_key, String track_code, String ref) {

        super("fave.addLink");

        putString("link", link);

        // access_key, track_code and ref are skipped when null or empty.
        boolean empty = access_key == null || access_key.length() == 0;
        if (!empty) {
            putString("access_key", access_key);
        }

        empty = track_code == null || track_code.length() == 0;
        if (!empty) {
            putString("track_code", track_code);
        }

        if (photo != null) {
            // The photo is sent as ownerId_id, so owner -5 and id 17 give "-5_17".
            putString("photo", photo.ownerId + "_" + photo.id);
        }

        // title is checked only for null, so an empty title is still sent.
        if (title != null) {
            putString("title", title);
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
