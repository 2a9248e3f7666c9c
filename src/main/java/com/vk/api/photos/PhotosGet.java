/*
 * Builds a paged, extended photo listing with size data, parsed into a list through Photo.PARSER.
 */
package com.vk.api.photos;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.photo.Photo;

public class PhotosGet extends ListAPIRequest<Photo>{
	public PhotosGet(int gid, int album_id, int offset, int count, boolean rev) {
		// Album id 0 switches the method to photos.getAll, but album_id is still sent either way.
		super(album_id != 0 ? "photos.get" : "photos.getAll", Photo.PARSER);
		addIntParam("album_id", album_id);
		// A zero gid omits owner_id.
		if(gid != 0)
			addIntParam("owner_id", gid);
		addIntParam("extended", 1);
		addIntParam("photo_sizes", 1);
		addIntParam("offset", offset);
		addIntParam("count", count);
		addBooleanParam("rev", rev);
	}
}
