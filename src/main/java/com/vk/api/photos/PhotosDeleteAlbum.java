/*
 * Sends photos.deleteAlbum for an album id, and the reply is boolean.
 */
package com.vk.api.photos;

import com.vk.api.base.BooleanApiRequest;

public class PhotosDeleteAlbum extends BooleanApiRequest {
	public PhotosDeleteAlbum(int album_id, int group_id) {
		super("photos.deleteAlbum");
		addIntParam("album_id", album_id);
		// group_id is sent only when positive, so zero or a negative value omits it.
		if (group_id > 0)
			addIntParam("group_id", group_id);
	}
}
