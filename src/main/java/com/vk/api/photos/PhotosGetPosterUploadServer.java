/*
 * Requests photos.getPosterUploadServer, sending the given group id unchanged as owner_id.
 */
package com.vk.api.photos;

import com.vk.api.base.BaseGetUploadServer;

public final class PhotosGetPosterUploadServer extends BaseGetUploadServer {
	public PhotosGetPosterUploadServer(int group_id) {
		super("photos.getPosterUploadServer");
		addIntParam("owner_id", group_id);
	}
}
