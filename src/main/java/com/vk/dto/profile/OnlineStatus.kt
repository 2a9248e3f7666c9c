/*
 * Maps an online-status JSON object to a numeric status code and a minute count; a null object
 * leaves both at zero.
 */
package com.vk.dto.profile

import org.json.JSONObject

class OnlineStatus(jsonObject: JSONObject?) {
    private var status = 0
    private var minutes = 0

    init {
        if (jsonObject != null) {
            // Unknown status strings keep 0, the same as none.
            when (jsonObject.optString("status")) {
                "online" -> status = 1
                "answer_mark" -> status = 2
                "none" -> status = 0
            }
            minutes = jsonObject.optInt("minutes")
        }
    }

    fun getMinutes(): Int {
        return minutes
    }

    fun getStatus(): Int {
        return status
    }

    companion object {
    }
}
