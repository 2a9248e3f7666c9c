package com.vk.friends

import com.vk.api.friends.FriendsGetRecommendationsWithMutual

import io.reactivex.functions.Function

/**
 * Builds a RequestsPage holding only suggestions and their total from a recommendations response.
 */
internal object RecommendationsMapper : Function<FriendsGetRecommendationsWithMutual.Result, FriendRequestsFragment.RequestsPage> {
    override fun apply(response: FriendsGetRecommendationsWithMutual.Result): FriendRequestsFragment.RequestsPage {
        return FriendRequestsFragment.RequestsPage(
            suggestions = response.suggestions(),
            total = response.total()
        )
    }
}
