/*
 * Builds a photos.makeCover request from owner, photo and album ids; the response is read as a
 * boolean.
 */
package com.vk.api.photos;

import com.vk.api.base.BooleanApiRequest;

public class PhotosMakeCover extends BooleanApiRequest {
    public PhotosMakeCover(int ownerId, int photoId, int albumId) {
        super("photos.makeCover");
        intParam("owner_id", ownerId);
        intParam("photo_id", photoId);
        intParam("album_id", albumId);
    }
}
