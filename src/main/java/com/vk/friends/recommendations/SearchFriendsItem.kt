package com.vk.friends.recommendations

/**
 * One row of the ways to find friends (search, people nearby, QR code, invitation link): its
 * [id] picks what a tap does, [icon] and [title] are resources (0 for none), and the rows of
 * [Type.ICON_TEXT_USERS] show the avatars of users beside the title.
 */
data class SearchFriendsItem(val type: Type, val id: Int, val icon: Int, val title: Int, val link: String? = null) {
    /**
     * ICON_TEXT rows show only the icon and title; ICON_TEXT_USERS rows also get the avatars.
     */
    enum class Type {
        ICON_TEXT,
        ICON_TEXT_USERS
    }
}
