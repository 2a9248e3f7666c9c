/*
 * Requests photos.getOwnerPhotoUploadServer; owner_id is sent only when negative, so zero or
 * positive ids omit it.
 */
package com.vk.api.photos;

import com.vk.api.base.BaseGetUploadServer;

public final class PhotosGetOwnerPhotoUploadServer extends BaseGetUploadServer {
	public PhotosGetOwnerPhotoUploadServer(int owner_id) {
		super("photos.getOwnerPhotoUploadServer");
		if (owner_id < 0)
			addIntParam("owner_id", owner_id);
	}
}
