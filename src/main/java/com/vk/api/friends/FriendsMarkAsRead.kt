package com.vk.api.friends

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Marks the incoming friend requests as seen; true when done. */
class FriendsMarkAsRead : ApiRequest<Boolean>("friends.markAsRead") {
    /**
     * optInt reads a missing or non-number field as 0, so anything but 1 gives false.
     */
    override fun parse(response: JSONObject): Boolean = response.optInt("response") == 1
}
