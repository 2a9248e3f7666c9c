/*
 * Bookmarks an article, identified by its URL, through "fave.addArticle"; parse returns true only
 * when the response integer equals 1.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class FaveAddArticle extends ApiRequest<Boolean> {

    public FaveAddArticle(String url, String access_key, String track_code, String ref) {
        super("fave.addArticle");
        putString("url", url);
        // access_key, track_code and ref are each sent only when they are neither null nor empty.
        if (!(access_key == null || access_key.length() == 0)) {
            putString("access_key", access_key);
        }

        boolean empty = track_code == null || track_code.length() == 0;
        if (!empty) {
            putString("track_code", track_code);
        }

        empty = ref == null || ref.length() == 0;
        if (!empty) {
            putString("ref", ref);
        }

        empty = ref == null || ref.length() == 0;
        if (!empty) {
            putString("ref", ref);
        }

    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        // getInt throws when "response" is missing or not numeric, so the call fails rather than
        // returning false.
        return r.getInt("response") == 1;
    }

}
