package com.vk.api.friends

import com.vk.dto.common.data.VKFromList
import com.vk.dto.common.data.VKList
import com.vk.dto.user.RequestUserProfile
import com.vk.dto.user.UserProfile
import org.json.JSONObject

/**
 * The first page of the friend requests screen: the requests not yet seen, the ones seen before
 * (its total is every incoming request), and the first page of suggestions.
 */
class FriendsGetRequestsNotificationsResponse(
    val newRequests: VKList<RequestUserProfile>?,
    val requests: VKList<RequestUserProfile>?,
    val recommendations: Recommendations
) {
    /** Hands in the user's friends, among whom a person's friends in common are found. */
    interface FriendsProvider {
        fun getFriends(): ArrayList<UserProfile>
    }

    class Recommendations(val items: VKFromList<RequestUserProfile>)

    companion object {
        /** A person of a request list, with the user's friends whose ids are in its "mutual". */
        fun parseProfile(json: JSONObject, isRecommendation: Boolean, friends: List<UserProfile>): RequestUserProfile {
            val profile = RequestUserProfile(json, isRecommendation)
            val ids = json.optJSONObject("mutual")?.optJSONArray("users")
            // Without a mutual list, mutualFriends is left as the profile has it.
            if (ids != null) {
                // The set makes each friend's check cheap; ids that are not among the friends are
                // ignored.
                val mutual = (0 until ids.length()).map { ids.optInt(it) }.toSet()
                // The friends in common keep the order of the friends list, not the order of the
                // ids.
                profile.mutualFriends = friends.filter { it.uid in mutual }
            }
            return profile
        }

        /**
         * A null object gives null, not an empty list.
         */
        fun parseRequests(json: JSONObject?, friends: List<UserProfile>): VKList<RequestUserProfile>? =
            json?.let { VKList(it) { item: JSONObject -> parseProfile(item, false, friends) } }

        fun parseSuggestions(json: JSONObject, friends: List<UserProfile>): VKFromList<RequestUserProfile> =
            VKFromList(json) { item: JSONObject -> parseProfile(item, true, friends) }
    }
}
