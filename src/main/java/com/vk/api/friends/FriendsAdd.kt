package com.vk.api.friends

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * Asks the user to be friends, or accepts the user's request; the answer is 1 for a request sent,
 * 2 for a request accepted.
 */
class FriendsAdd(userId: Int, text: String?) : ApiRequest<Int>("friends.add") {

    init {
        param("user_id", userId)
        param("text", text)
    }

    fun setRef(ref: String?) = apply { param("ref", ref) }

    /**
     * A missing answer reads as 0, which is neither sent nor accepted.
     */
    override fun parse(response: JSONObject): Int = response.optInt("response")
}
