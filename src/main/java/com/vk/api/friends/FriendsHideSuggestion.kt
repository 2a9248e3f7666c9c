package com.vk.api.friends

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Stops suggesting this user as a friend; the answer is 1 when the suggestion was hidden. */
class FriendsHideSuggestion @JvmOverloads constructor(userId: Int, ref: String? = null) :
    ApiRequest<Int>("friends.hideSuggestion") {

    init {
        param("user_id", userId)
        // The ref may be given here or later through setRef, which sets it once more.
        param("ref", ref)
    }

    fun setRef(ref: String?) = apply { param("ref", ref) }

    fun setTrackCode(trackCode: String?) = apply { param("track_code", trackCode) }

    fun setSource(source: String?) = apply { param("source", source) }

    /**
     * A missing answer reads as 0.
     */
    override fun parse(response: JSONObject): Int = response.optInt("response")
}
