/*
 * Sends photos.confirmTag for a tag on a photo, naming the photo by owner id and photo id, with a
 * boolean reply.
 */
package com.vk.api.photos;

import com.vk.api.base.BooleanApiRequest;

public class PhotosConfirmTag extends BooleanApiRequest {
	public PhotosConfirmTag(int owner_id, int photo_id, int tag_id) {
		super("photos.confirmTag");
		addIntParam("owner_id", owner_id);
		addIntParam("photo_id", photo_id);
		addIntParam("tag_id", tag_id);
	}
}
