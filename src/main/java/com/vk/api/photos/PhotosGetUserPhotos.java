/*
 * Builds a paged photos.getUserPhotos request and parses the response into a list of Photo objects
 * with Photo.JSON_PARSER.
 */
package com.vk.api.photos;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.photo.Photo;

public class PhotosGetUserPhotos extends ListAPIRequest<Photo> {
    public PhotosGetUserPhotos(int userId, int offset, int count) {
        super("photos.getUserPhotos", Photo.JSON_PARSER);
        intParam("user_id", userId);
        intParam("offset", offset);
        intParam("count", count);
        // Extended output, newest-first sorting and photo sizes are fixed for every request.
        intParam("extended", 1);
        stringParam("sort", "desc");
        intParam("photo_sizes", 1);
    }
}
