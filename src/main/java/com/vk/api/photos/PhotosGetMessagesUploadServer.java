/*
 * Requests photos.getMessagesUploadServer, adding no parameters of its own, and the base type
 * handles the reply.
 */
package com.vk.api.photos;

import com.vk.api.base.BaseGetUploadServer;

public final class PhotosGetMessagesUploadServer extends BaseGetUploadServer {
	public PhotosGetMessagesUploadServer() {
		super("photos.getMessagesUploadServer");
	}

}
