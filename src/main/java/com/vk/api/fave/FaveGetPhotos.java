/*
 * Pages through bookmarked photos with "fave.getPhotos", each item parsed by Photo.PARSER.
 */
package com.vk.api.fave;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.photo.Photo;

public final class FaveGetPhotos extends ListAPIRequest<Photo> {

    public FaveGetPhotos() {
        super("fave.getPhotos", Photo.PARSER);
    }

    /**
     * Numeric paging sends offset; the String overload sends a start_from cursor instead.
     */
    public FaveGetPhotos(int offset, int count) {
        this();
        putInt("offset", offset);
        putInt("count", count);
        putInt("photo_sizes", 1);
    }

    public FaveGetPhotos(String offset, int count) {
        this();
        // A null cursor starts from "0".
        if (offset == null) offset = "0";
        putString("start_from", offset);
        putInt("count", count);
        putInt("photo_sizes", 1);
    }
}
