/*
 * Sends photos.edit to set a photo's caption, passing the caption string unchanged, and the reply
 * is boolean.
 */
package com.vk.api.photos;

import com.vk.api.base.BooleanApiRequest;

public class PhotosEdit extends BooleanApiRequest {
	public PhotosEdit(int owner_id, int photo_id, String caption) {
		super("photos.edit");
		addIntParam("owner_id", owner_id);
		addIntParam("photo_id", photo_id);
		addStringParam("caption", caption);
	}
}
