/*
 * Sends photos.addEditorRecentSticker with one sticker id, and the boolean base request reads the
 * reply.
 */
package com.vk.api.photos;

import com.vk.api.base.BooleanApiRequest;

public class PhotosAddEditorRecentSticker extends BooleanApiRequest {
	public PhotosAddEditorRecentSticker(int sticker_id) {
		super("photos.addEditorRecentSticker");
		addIntParam("sticker_id", sticker_id);
	}
}
