package com.vk.dto.actionlinks

import org.json.JSONObject

/** The answer to a link check: whether the link may be attached, and the object it points at. */
class CheckLinkResponse(json: JSONObject?) {
    /**
     * A null JSON object, or any value other than 1, gives false.
     */
    val isValid = json?.optInt("is_valid") == 1
    /**
     * A null JSON object gives null; a missing key gives "".
     */
    val objectType: String? = json?.optString("object_type")
}
