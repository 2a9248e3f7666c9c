/*
 * Calls photos.getById without extended data or sizes and reads one string field from the first
 * result, chosen by the index given at construction.
 */
package com.vk.api.photos;

import com.vk.api.base.ApiRequest;
import com.vk.log.L;

import org.json.JSONObject;

public class PhotosGetByIdResolveLink extends ApiRequest<String> {
	private int photoIndex;

	public PhotosGetByIdResolveLink(String photos, int photoIndex) {
		super("photos.getById");
		this.photoIndex = photoIndex;
		addStringParam("photos", photos);
		addIntParam("extended", 0);
		addIntParam("photo_sizes", 0);
	}

	@Override
	public String parse(JSONObject response) throws Exception {
		try {
			JSONObject ja = response.getJSONArray("response").getJSONObject(0);
			// The key is photo_ plus the index, so index 604 reads photo_604, and optString gives
			// an empty string when that key is absent.
			return ja.optString("photo_" + photoIndex);
		} catch (Exception e) {
			// Errors such as an empty array are logged and return null.
			L.d(e);
			return null;
		}
	}
}
