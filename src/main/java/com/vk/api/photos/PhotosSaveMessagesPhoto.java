/*
 * Builds a photos.saveMessagesPhoto request from upload results and wraps the first returned photo
 * in a PhotoAttachment.
 */
package com.vk.api.photos;

import com.vk.api.base.ApiRequest;
import com.vk.dto.photo.Photo;
import com.vk.log.L;
import com.vtosters.lite.attachments.PhotoAttachment;

import org.json.JSONObject;

public class PhotosSaveMessagesPhoto extends ApiRequest<PhotoAttachment> {
    public PhotosSaveMessagesPhoto(String postParams, String description, String hash) {
        super("photos.saveMessagesPhoto");
        stringParam("server", postParams);
        stringParam("photo", description);
        stringParam("hash", hash);
        intParam("photo_sizes", 1);
    }

    @Override
    public PhotoAttachment parse(JSONObject json) throws Exception {
        try {
            // Only the first element of the response array is used; any further elements are
            // ignored.
            return new PhotoAttachment(new Photo(json.getJSONArray("response").getJSONObject(0)));
        } catch (Exception e) {

            // Failures, including an empty response array, are logged at debug level and give
            // null.
            L.d(e, new Object[0]);
            return null;
        }
    }
}
