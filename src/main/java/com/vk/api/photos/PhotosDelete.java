/*
 * Sends photos.delete for the photo given by owner id and photo id, and the reply is boolean.
 */
package com.vk.api.photos;

import com.vk.api.base.BooleanApiRequest;

public class PhotosDelete extends BooleanApiRequest {
	public PhotosDelete(int owner_id, int photo_id) {
		super("photos.delete");
		addIntParam("owner_id", owner_id);
		addIntParam("photo_id", photo_id);
	}
}
