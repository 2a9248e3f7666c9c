package com.vk.friends

import com.vk.dto.common.data.VKFromList
import com.vk.dto.user.RequestUserProfile

import io.reactivex.functions.Function

/**
 * Builds a RequestsPage holding a page of suggestions (its total comes with it).
 */
internal object RecommendationsMapper : Function<VKFromList<RequestUserProfile>, FriendRequestsFragment.RequestsPage> {
    override fun apply(response: VKFromList<RequestUserProfile>): FriendRequestsFragment.RequestsPage {
        return FriendRequestsFragment.RequestsPage(
            fromList = response
        )
    }
}
