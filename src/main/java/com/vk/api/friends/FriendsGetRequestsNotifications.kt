/*
 * Requests a page of incoming friend requests by count and offset, with mutual friends, and parses
 * it with parseRequests against the provider's friends.
 */
package com.vk.api.friends

import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.VKList
import com.vk.dto.user.RequestUserProfile
import org.json.JSONObject

/** A page of the incoming friend requests not yet seen. */
class FriendsGetRequestsNotifications(
    private val friendsProvider: FriendsGetRequestsNotificationsResponse.FriendsProvider,
    count: Int,
    offset: Int
) : ApiRequest<VKList<RequestUserProfile>>("friends.getRequests") {

    init {
        param("count", count)
        param("offset", offset)
        // need_viewed 0 keeps the page to requests not yet seen.
        param("need_viewed", 0)
        param("extended", 1)
        param("need_mutual", 1)
    }

    fun setRef(ref: String?) = apply { param("ref", ref) }

    /**
     * parseRequests returns null only for a null object, and getJSONObject never returns null, so
     * the !! holds.
     */
    override fun parse(response: JSONObject): VKList<RequestUserProfile> =
        FriendsGetRequestsNotificationsResponse.parseRequests(response.getJSONObject("response"), friendsProvider.getFriends())!!
}
