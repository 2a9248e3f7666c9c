/*
 * Fetches new requests, seen requests and suggestions in one execute call, and parses all three
 * against a single friends list taken from the provider.
 */
package com.vk.api.friends

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** The friend requests screen's first page: new and seen requests, and [count] suggestions. */
class FriendsGetRequestsAndRecommendations(
    private val friendsProvider: FriendsGetRequestsNotificationsResponse.FriendsProvider,
    count: Int
) : ApiRequest<FriendsGetRequestsNotificationsResponse>("execute.getFriendRequestsAndRecommendations") {

    init {
        param("count", count)
    }

    /**
     * Returns the request itself, so it chains after the constructor.
     */
    fun setRef(ref: String?) = apply { param("ref", ref) }

    override fun parse(response: JSONObject): FriendsGetRequestsNotificationsResponse {
        val r = response.getJSONObject("response")
        val friends = friendsProvider.getFriends()
        // A missing new_requests or requests object yields a null list, while a missing
        // recommendations object throws and fails the whole parse.
        return FriendsGetRequestsNotificationsResponse(
            FriendsGetRequestsNotificationsResponse.parseRequests(r.optJSONObject("new_requests"), friends),
            FriendsGetRequestsNotificationsResponse.parseRequests(r.optJSONObject("requests"), friends),
            FriendsGetRequestsNotificationsResponse.Recommendations(
                FriendsGetRequestsNotificationsResponse.parseSuggestions(r.getJSONObject("recommendations"), friends))
        )
    }
}
