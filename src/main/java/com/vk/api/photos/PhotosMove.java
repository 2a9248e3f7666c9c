/*
 * Builds a photos.move request from the photo, its owner and the target album id; the response is
 * read as a boolean.
 */
package com.vk.api.photos;

import com.vk.api.base.BooleanApiRequest;

public class PhotosMove extends BooleanApiRequest {
    public PhotosMove(int ownerId, int photoId, int targetAlbumId) {
        super("photos.move");
        intParam("photo_id", photoId);
        intParam("owner_id", ownerId);
        intParam("target_album_id", targetAlbumId);
    }
}
