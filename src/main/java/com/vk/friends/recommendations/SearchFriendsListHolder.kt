/*
 * Every bind removes the old children and adds a fresh IconTextHolder for each entry of the item's
 * search list. The profiles set beforehand go only to the people-nearby row. setProfiles does not
 * redraw by itself, so it must come before the bind that should show them.
 */
package com.vk.friends.recommendations

import android.view.ViewGroup
import android.widget.LinearLayout
import com.vk.core.fragments.BaseFragment
import com.vk.dto.user.UserProfile
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

/**
 * The ways to find friends, one [IconTextHolder] row for each of the item's search list; the row
 * of people nearby shows the avatars of the profiles last set.
 */
class SearchFriendsListHolder(private val fragment: BaseFragment, parent: ViewGroup) : RecyclerHolder<Item>(R.layout.item_search_friends_list, parent) {

    private val list = itemView as LinearLayout
    private var profiles: List<UserProfile> = emptyList()

    fun setProfiles(profiles: List<UserProfile>) {
        this.profiles = profiles
    }

    override fun onBind(item: Item) {
        // Clearing first keeps rows from piling up when a recycled holder is bound again.
        list.removeAllViews()
        // A null list leaves the column empty.
        item.searchFriendsList.orEmpty().forEach {
            val row = IconTextHolder(fragment, list)
            row.bind(it)
            row.setIcons(if (it.type == SearchFriendsItem.Type.ICON_TEXT_USERS) profiles else emptyList())
            list.addView(row.itemView)
        }
    }
}
