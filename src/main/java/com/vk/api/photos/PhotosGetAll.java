/*
 * Builds a paged photos.getAll request with extended data and sizes, parsed into Photo items, and
 * the three-argument constructor passes skip_hidden as false.
 */
package com.vk.api.photos;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.photo.Photo;

public class PhotosGetAll extends ListAPIRequest<Photo> {
	public PhotosGetAll(int gid, int offset, int count) {
		this(gid, offset, count, false);
	}
	public PhotosGetAll(int gid, int offset, int count, boolean skip_hidden) {
		super("photos.getAll", Photo.PARSER);
		if (gid != 0)
			addIntParam("owner_id", gid);
		addIntParam("offset", offset);
		addIntParam("count", count);
		addIntParam("extended", 1);
		addIntParam("photo_sizes", 1);
		// Exactly one of skip_hidden or need_hidden is sent, so the default call sends
		// need_hidden=1.
		if (skip_hidden)
			addIntParam("skip_hidden", 1);
		else
			addIntParam("need_hidden", 1);
	}
}
