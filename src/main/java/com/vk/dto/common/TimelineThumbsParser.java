/*
 * Builds a TimelineThumbs from a JSON object.
 */
package com.vk.dto.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimelineThumbsParser {

	/**
	 * Null JSON gives null; missing numbers default to 0, and only the first links entry is kept,
	 * null when the array is absent or empty.
	 */
	public static final TimelineThumbs parse(final TimelineThumbs.Companion owner,
												final JSONObject json) throws JSONException {
		return json != null ? new TimelineThumbs(json.optInt("frame_width", 0), json.optInt("frame_height", 0), json.optInt("count_per_row", 0), json.optInt("count_per_image", 0), json.optInt("count_total", 0), (json.optJSONArray("links") != null ? json.optJSONArray("links").length() == 0 ? null : json.optJSONArray("links").getString(0) : null)) : null;
	}
}
