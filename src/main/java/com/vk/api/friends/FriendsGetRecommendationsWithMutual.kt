/*
 * Requests a page of friend suggestions with need_mutual set and parses each person through
 * FriendsGetRequestsNotificationsResponse.parseSuggestions. The ids in each person's mutual list
 * are matched against the friends the provider hands in at parse time.
 */
package com.vk.api.friends

import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.VKFromList
import com.vk.dto.user.RequestUserProfile
import org.json.JSONObject

/** A page of the people suggested as friends, from the cursor [startFrom], with friends in common. */
class FriendsGetRecommendationsWithMutual(
    private val friendsProvider: FriendsGetRequestsNotificationsResponse.FriendsProvider,
    startFrom: String?,
    count: Int
) : ApiRequest<VKFromList<RequestUserProfile>>("friends.getSuggestions") {

    init {
        param("start_from", startFrom)
        param("count", count)
        param("need_mutual", 1)
    }

    /**
     * Returns the request itself, so the setters chain after the constructor.
     */
    fun setRef(ref: String?) = apply { param("ref", ref) }

    fun setTrackCode(trackCode: String?) = apply { param("track_code", trackCode) }

    override fun parse(response: JSONObject): VKFromList<RequestUserProfile> =
        FriendsGetRequestsNotificationsResponse.parseSuggestions(response.getJSONObject("response"), friendsProvider.getFriends())
}
