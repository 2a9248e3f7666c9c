/*
 * Builds a photos.removeTag request that names the tag by owner, photo and tag id; the response is
 * read as a boolean.
 */
package com.vk.api.photos;

import com.vk.api.base.BooleanApiRequest;

public class PhotosRemoveTag extends BooleanApiRequest {
    public PhotosRemoveTag(int ownerId, int photoId, int tagId) {
        super("photos.removeTag");
        intParam("owner_id", ownerId);
        intParam("photo_id", photoId);
        intParam("tag_id", tagId);
    }
}
