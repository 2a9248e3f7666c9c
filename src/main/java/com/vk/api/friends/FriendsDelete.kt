package com.vk.api.friends

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Ends a friendship, takes back the user's request or declines the person's; 1 when done. */
class FriendsDelete(userId: Int) : ApiRequest<Int>("friends.delete") {

    init {
        param("user_id", userId)
    }

    /**
     * Here the answer is an object and its success field is read; this throws when response is not
     * an object.
     */
    override fun parse(response: JSONObject): Int = response.getJSONObject("response").optInt("success")
}
