package com.vk.friends

import com.vk.api.friends.FriendsGetRequestsNotificationsResponse

import io.reactivex.functions.Function

/**
 * Keeps the whole response and takes the page total from its recommendations block.
 */
internal object ResponseMapper : Function<FriendsGetRequestsNotificationsResponse, FriendRequestsFragment.RequestsPage> {
    override fun apply(response: FriendsGetRequestsNotificationsResponse): FriendRequestsFragment.RequestsPage {
        return FriendRequestsFragment.RequestsPage(
            response = response,
            total = response.recommendations().total()
        )
    }
}
