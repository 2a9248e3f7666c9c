/*
 * Maps a requests-notifications API response to a RequestsPage by handing the entire response to
 * the page's response argument.
 */
package com.vk.friends

import com.vk.api.friends.FriendsGetRequestsNotificationsResponse

import io.reactivex.functions.Function

/**
 * Keeps the whole response as the page.
 */
internal object ResponseMapper : Function<FriendsGetRequestsNotificationsResponse, FriendRequestsFragment.RequestsPage> {
    override fun apply(response: FriendsGetRequestsNotificationsResponse): FriendRequestsFragment.RequestsPage {
        return FriendRequestsFragment.RequestsPage(
            response = response
        )
    }
}
