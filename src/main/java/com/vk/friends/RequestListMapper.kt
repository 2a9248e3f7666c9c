/*
 * Turns a plain list of incoming request profiles into a RequestsPage by passing it in as the
 * page's list argument.
 */
package com.vk.friends

import com.vk.dto.common.data.VKList
import com.vk.dto.user.RequestUserProfile

import io.reactivex.functions.Function

internal object RequestListMapper : Function<VKList<RequestUserProfile>, FriendRequestsFragment.RequestsPage> {
    override fun apply(incomingUserProfiles: VKList<RequestUserProfile>): FriendRequestsFragment.RequestsPage {
        return FriendRequestsFragment.RequestsPage(list = incomingUserProfiles)
    }
}
