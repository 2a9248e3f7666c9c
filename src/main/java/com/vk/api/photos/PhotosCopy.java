/*
 * Builds a photos.copy request for one photo and reads the reply's integer response.
 */
package com.vk.api.photos;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class PhotosCopy extends ApiRequest<Integer> {
	public PhotosCopy(int owner_id, int photo_id, String access_key) {
		super("photos.copy");
		addIntParam("owner_id", owner_id);
		addIntParam("photo_id", photo_id);
		// A null key is left out rather than sent.
		if (access_key != null) {
			addStringParam("access_key", access_key);
		}
	}

	@Override
	public Integer parse(JSONObject response) throws Exception {
		try {
			return response.getInt("response");
		} catch (Exception e) {
			return -1;
		}
	}
}
