/*
 * Requests a page of discover blocks and parses it. The listed profiles and groups are first
 * gathered by uid, so each item can look up its owners. The items are then arranged into layout
 * and numbered with stable ids. DiscoverGetCustom and DiscoverCategoriesGet reuse this parsing.
 */
package com.vk.api.discover

import com.vk.api.base.ApiRequest
import com.vk.discover.DiscoverItemsContainer
import com.vk.discover.DiscoverLayoutParams
import com.vk.dto.common.data.VKList
import com.vk.dto.discover.DiscoverCategoryType
import com.vk.dto.discover.DiscoverIntent
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.Owner
import android.util.SparseArray
import org.json.JSONObject

/** A page of the discover feed's blocks, from startFrom on. */
open class DiscoverGet(startFrom: String?, intent: DiscoverIntent?, method: String = "discover.get",
                       private val customId: String? = null) : ApiRequest<DiscoverItemsContainer>(method) {

    init {
        // Without startFrom the first page is asked for; the container's nextFrom is the cursor
        // for the following one.
        if (startFrom != null) putString("start_from", startFrom)
        if (intent != null) putString("intent", intent.toKey())
    }

    override fun parse(response: JSONObject): DiscoverItemsContainer {
        val r = response.getJSONObject("response")
        val owners = SparseArray<Owner>()
        r.optJSONArray("profiles")?.let { a -> for (i in 0 until a.length()) Owner.fromProfile(a.getJSONObject(i)).let { owners.put(it.uid, it) } }
        r.optJSONArray("groups")?.let { a -> for (i in 0 until a.length()) Owner.fromGroup(a.getJSONObject(i)).let { owners.put(it.uid, it) } }
        val items = VKList<DiscoverItem>()
        val array = r.optJSONArray("items")
        // A missing items array gives a bound of zero, so the loop never runs and the !! below is
        // reached only when the array exists.
        for (i in 0 until (array?.length() ?: 0)) {
            items.add(DiscoverItem.parse(array!!.getJSONObject(i), owners))
        }
        // An empty next_from or title becomes null.
        val container = DiscoverItemsContainer(DiscoverLayoutParams.arrangeLayout(items), customId, DiscoverCategoryType.DISCOVER,
            nextFrom = r.optString("next_from").takeIf { it.isNotEmpty() }, title = r.optString("title").takeIf { it.isNotEmpty() })
        // Each block gets its own stable id, which the discover list keys its rows by.
        container.items.forEach { it.setStableId(container.info.stableIdSequence.incrementAndGet()) }
        return container
    }
}
