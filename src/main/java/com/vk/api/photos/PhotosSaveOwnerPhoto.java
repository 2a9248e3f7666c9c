/*
 * Builds a photos.saveOwnerPhoto request from upload results, typed with a Void result.
 */
package com.vk.api.photos;

import com.vk.api.base.ApiRequest;

public class PhotosSaveOwnerPhoto extends ApiRequest<Void> {
    public PhotosSaveOwnerPhoto(int photoId, String postParams, String description, String hash) {
        super("photos.saveOwnerPhoto");
        // Only a negative id is sent, as owner_id and not negated.
        if (photoId < 0) {
            intParam("owner_id", photoId);
        }
        stringParam("server", postParams);
        stringParam("photo", description);
        stringParam("hash", hash);
        intParam("photo_sizes", 1);
    }
}
