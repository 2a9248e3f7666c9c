/*
 * Builds the photos.save request that passes upload-server results for an album, then parses the
 * response array into Photo objects.
 */
package com.vk.api.photos;

import com.vk.api.base.ApiRequest;
import com.vk.dto.photo.Photo;
import com.vk.log.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotosSave extends ApiRequest<List<Photo>> {
    public PhotosSave(int ai, int ownerId, String postParams, String postParamsj, String hash, String caption) {
        super("photos.save");
        intParam("album_id", ai);
        // A negative owner id is a group: its absolute value goes in group_id, so -42 sends
        // group_id=42, and a non-negative id adds nothing.
        if (ownerId < 0) {
            intParam("group_id", -ownerId);
        }
        stringParam("server", postParams);
        stringParam("photos_list", postParamsj);
        stringParam("hash", hash);
        stringParam("caption", caption);
        intParam("photo_sizes", 1);
    }

    @Override
    public List<Photo> parse(JSONObject json) throws Exception {
        try {
            ArrayList<Photo> list = new ArrayList<>();
            JSONArray jsonArray = json.getJSONArray("response");
            // Each element of the response array becomes one Photo, in the same order.
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(new Photo(jsonArray.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            L.e(new Object[]{"Vk", e});
            return null;
        }
    }
}
