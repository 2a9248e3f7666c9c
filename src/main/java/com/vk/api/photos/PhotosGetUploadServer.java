/*
 * Builds a photos.getUploadServer request for an album; a negative owner id adds its absolute
 * value as group_id.
 */
package com.vk.api.photos;

import com.vk.api.base.BaseGetUploadServer;

public final class PhotosGetUploadServer extends BaseGetUploadServer {
    public PhotosGetUploadServer(int ai, int ownerId) {
        super("photos.getUploadServer");
        intParam("album_id", ai);
        if (ownerId < 0) {
            intParam("group_id", -ownerId);
        }
    }
}
