/*
 * Builds a photos.getWallUploadServer request; only a negative owner id is sent, negated into
 * group_id.
 */
package com.vk.api.photos;

import com.vk.api.base.BaseGetUploadServer;

public class PhotosGetWallUploadServer extends BaseGetUploadServer {

    public PhotosGetWallUploadServer(int ownerId) {
        super("photos.getWallUploadServer");
        if (ownerId < 0) {
            intParam("group_id", -ownerId);
        }
    }
}
