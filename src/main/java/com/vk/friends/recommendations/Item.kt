/*
 * A row model. Type picks the row kind, the icon and title resource ids default to 0, and profile,
 * counter, link and nested search items are optional.
 */
package com.vk.friends.recommendations

import com.vk.dto.user.RequestUserProfile

data class Item(val type: Type, val id: Int = 0, val icon: Int = 0, val title: Int = 0, val profile: RequestUserProfile? = null, val counter: Int = 0, val link: String? = null, val searchFriendsList: List<SearchFriendsItem>? = null) {

    enum class Type {
        SEARCH_LIST,
        IMPORTS,
        TITLE,
        REQUEST, UNKNOWN
    }
}
