/*
 * Shows friend recommendation items of several kinds, with an optional name filter. The full list
 * lives in the base SimpleAdapter. When a non-empty query is set, applyFilter copies matching
 * profile items and their section titles into filteredItems, and getItem and getItemCount switch
 * to that copy. A data observer reruns the filter whenever the base list changes. View types are
 * Item.Type ordinals, so onCreateViewHolder and onBindViewHolder choose holders from the same
 * enum.
 */
package com.vk.friends.recommendations

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.common.functions.VoidF1
import com.vk.common.functions.VoidF2Int
import com.vk.core.fragments.BaseFragment
import com.vk.core.ui.Provider
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.dto.user.RequestUserProfile
import com.vk.dto.user.UserProfile
import com.vk.lists.SimpleAdapter
import com.vtosters.lite.ui.adapters.holders.TitleHolder
import com.vtosters.lite.ui.holder.FriendRequestHolder
import com.vtosters.lite.ui.holder.RecyclerHolder
import java.util.Locale

class FriendsRecommendationsAdapter(private val fragment: BaseFragment, private val profileClickListener: VoidF1<UserProfile>, private val acceptListener: VoidF2Int<RequestUserProfile, Boolean>) :
    SimpleAdapter<Item, RecyclerHolder<*>>(), Provider {

    /**
     * Read in onCreateViewHolder for every FriendRequestHolder, so setRef must be called before
     * those holders are created.
     */
    private var ref: String? = null
    private var profiles: List<UserProfile> = emptyList()
    private val filteredItems = ArrayList<Item>()
    /**
     * False only while applyFilter sends its own change notice.
     */
    private var filtering = true
    private var query: String? = null

    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (filtering) {
                    applyFilter()
                }
            }
        })
    }

    /**
     * Walks the full list, remembering the latest TITLE item. It keeps each profile whose
     * upper-cased fullName contains the upper-cased query, and if that profile has
     * showSectionTitle it adds the pending title once, before it. Example: query "an" over [TITLE,
     * Ann, Bob] gives [TITLE, Ann] when Ann shows section titles, else [Ann]. A null or empty
     * query leaves filteredItems empty.
     */
    private fun applyFilter() {
        var title: Item? = null
        filteredItems.clear()
        val upperCase = query?.uppercase(Locale.getDefault())
        val size = super.size()
        for (i in 0 until size) {
            val item = super.getItem(i) as Item
            if (item.type == Item.Type.TITLE) {
                title = item
            }
            if (upperCase != null && upperCase.isNotEmpty()) {
                val userProfile = item.profile
                if (userProfile != null) {
                    val name = userProfile.fullName
                    if (name != null && name.uppercase(Locale.getDefault()).contains(upperCase)) {
                        if (userProfile.showSectionTitle && title != null) {
                            filteredItems.add(title)
                            title = null
                        }
                        filteredItems.add(item)
                    }
                }
            }
        }
        // keep the observer from filtering again on this notification
        filtering = false
        // Without the flag, onChanged would call applyFilter again and recurse without end.
        notifyDataSetChanged()
        filtering = true
    }

    fun setQuery(query: String?) {
        // Refilters only when the query really changes; null and "" both mean no filter.
        if (this.query != query) {
            this.query = query
            applyFilter()
        }
    }

    override fun getItemCount(): Int {
        return if (query == null || query!!.isEmpty()) super.getItemCount() else filteredItems.size
    }

    override fun getItemViewType(i: Int): Int {
        // A missing item yields view type 0.
        return getItem(i)?.type?.ordinal ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerHolder<*>, i: Int) {
        val item = getItem(i)
        if (item != null) {
            when {
                item.type.ordinal == Item.Type.SEARCH_LIST.ordinal -> {
                    val holder = viewHolder as SearchFriendsListHolder
                    holder.setProfiles(profiles)
                    holder.bind(item)
                }
                item.type.ordinal == Item.Type.TITLE.ordinal -> {
                    val titleHolder = viewHolder as TitleHolder
                    titleHolder.setCounter(item.counter)
                    titleHolder.bind(item.title)
                }
                item.type.ordinal == Item.Type.REQUEST.ordinal -> {
                    (viewHolder as FriendRequestHolder).bind(item.profile)
                }
                else -> {
                    // IMPORTS items, and any other type, are bound as the whole Item.
                    @Suppress("UNCHECKED_CAST")
                    (viewHolder as RecyclerHolder<Item>).bind(item)
                }
            }
        }

    }

    /**
     * A null item gives 0, and the full list's last position gives 4. Otherwise, a non-milkshake
     * TITLE gives 2, a milkshake SEARCH_LIST gives 0, and a non-IMPORTS item followed by a
     * non-TITLE gives 1; everything else gives 4. Example, without milkshake: [TITLE, REQUEST,
     * REQUEST] gives 2, 1, 4.
     */
    override fun getItemFlags(i: Int): Int {
        val item = getItem(i) ?: return 0
        val milkshake = MilkshakeHelper.isActive()
        if (i != super.size() - 1) {
            if (!milkshake && item.type == Item.Type.TITLE) {
                return 2
            }
            if (milkshake && item.type == Item.Type.SEARCH_LIST) {
                return 0
            }
            if (item.type != Item.Type.IMPORTS) {
                val type = getItem(i + 1)?.type
                if (type != Item.Type.TITLE) {
                    return 1
                }
            }
        }
        return 4
    }

    fun setRef(ref: String?): FriendsRecommendationsAdapter {
        this.ref = ref
        return this
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerHolder<*> {
        return when {
            i == Item.Type.SEARCH_LIST.ordinal -> SearchFriendsListHolder(fragment, viewGroup)
            // The title style follows MilkshakeHelper at the moment the holder is created.
            i == Item.Type.TITLE.ordinal -> if (MilkshakeHelper.isActive()) TitleHolder.createMilkshakeTitle(viewGroup) else TitleHolder.createTitleWithBadge(viewGroup)
            i == Item.Type.IMPORTS.ordinal -> ImportHolder(fragment, viewGroup)
            i == Item.Type.REQUEST.ordinal -> FriendRequestHolder(viewGroup, ref).also {
                it.setListeners(profileClickListener, acceptListener)
            }
            else -> throw RuntimeException("Unsupported type")
        }
    }

    /**
     * Past the end of filteredItems it returns null instead of throwing.
     */
    override fun getItem(i: Int): Item? {
        return if (query == null || query!!.isEmpty()) {
            super.getItem(i)
        } else if (i < filteredItems.size) {
            filteredItems[i]
        } else null
    }

    fun setProfiles(profiles: List<UserProfile>) {
        // Sends no notify; SEARCH_LIST holders pick up the new list on their next bind.
        this.profiles = profiles
    }
}
