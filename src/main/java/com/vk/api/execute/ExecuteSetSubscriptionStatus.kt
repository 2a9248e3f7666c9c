package com.vk.api.execute

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/**
 * Follows an owner (a user, or a community by its negative id) or stops following; following a
 * user who asked to be friends makes a friendship. The answer is a status, 0 when nothing changed.
 */
class ExecuteSetSubscriptionStatus private constructor(ownerId: Int, follow: Boolean) :
    ApiRequest<Int>("execute.setSubscriptionStatus") {

    init {
        param("owner_id", ownerId)
        param("follow", follow)
    }

    /**
     * Each setter returns this request, so the calls chain.
     */
    fun setRef(ref: String?) = apply { param("ref", ref) }

    fun setRefTag(refTag: String?) = apply { param("ref_tag", refTag) }

    fun setTrackCode(trackCode: String?) = apply { param("track_code", trackCode) }

    /** The screen the action was taken on, sent as the ref. */
    fun setScreen(screen: Enum<*>) = setRef(screen.name.lowercase())

    /**
     * A missing response reads as 0, the same as nothing changed.
     */
    override fun parse(response: JSONObject): Int = response.optInt("response")

    companion object {
        @JvmStatic
        fun create(ownerId: Int, follow: Boolean) = ExecuteSetSubscriptionStatus(ownerId, follow)

        // The same as create followed by setRef; here ref comes before follow.
        @JvmStatic
        fun create(ownerId: Int, ref: String?, follow: Boolean) = create(ownerId, follow).setRef(ref)
    }
}
