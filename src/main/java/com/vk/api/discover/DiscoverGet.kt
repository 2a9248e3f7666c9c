package com.vk.api.discover

import com.vk.api.base.ApiRequest
import com.vk.discover.DiscoverItemsContainer
import com.vk.discover.DiscoverLayoutParams
import com.vk.dto.common.data.VKList
import com.vk.dto.discover.DiscoverCategoryType
import com.vk.dto.discover.DiscoverIntent
import com.vk.dto.discover.DiscoverItem
import org.json.JSONObject

/** A page of the discover feed's blocks, from startFrom on. */
open class DiscoverGet(startFrom: String?, intent: DiscoverIntent?, method: String = "discover.get",
                       private val customId: String? = null) : ApiRequest<DiscoverItemsContainer>(method) {

    init {
        if (startFrom != null) putString("start_from", startFrom)
        if (intent != null) putString("intent", intent.toKey())
    }

    override fun parse(response: JSONObject): DiscoverItemsContainer {
        val r = response.getJSONObject("response")
        val items = VKList<DiscoverItem>()
        val array = r.optJSONArray("items")
        for (i in 0 until (array?.length() ?: 0)) {
            items.add(DiscoverItem.parse(array!!.getJSONObject(i)))
        }
        return DiscoverItemsContainer(DiscoverLayoutParams.arrangeLayout(items), customId, DiscoverCategoryType.DISCOVER,
            nextFrom = r.optString("next_from").takeIf { it.isNotEmpty() }, title = r.optString("title").takeIf { it.isNotEmpty() })
    }
}
