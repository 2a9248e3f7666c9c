/*
 * Builds a photos.saveWallPhoto request from upload results and wraps the first returned photo in
 * a PhotoAttachment.
 */
package com.vk.api.photos;

import com.vk.api.base.ApiRequest;
import com.vk.dto.photo.Photo;
import com.vk.log.L;
import com.vtosters.lite.attachments.PhotoAttachment;

import org.json.JSONObject;

public class PhotosSaveWallPhoto extends ApiRequest<PhotoAttachment> {
    public PhotosSaveWallPhoto(int ownerId, String postParams, String postParamsj, String hash) {
        super("photos.saveWallPhoto");
        // A negative owner id is negated into group_id, so -15 sends group_id=15.
        if (ownerId < 0) {
            intParam("group_id", -ownerId);
        }
        stringParam("server", postParams);
        stringParam("photo", postParamsj);
        stringParam("hash", hash);
        intParam("photo_sizes", 1);
    }

    @Override
    public PhotoAttachment parse(JSONObject json) throws Exception {
        try {
            return new PhotoAttachment(new Photo(json.getJSONArray("response").getJSONObject(0)));
        } catch (Exception e) {
            L.e(new Object[]{"Vk", e});
            return null;
        }
    }
}
