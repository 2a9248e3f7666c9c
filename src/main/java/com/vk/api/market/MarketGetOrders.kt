/*
 * Requests one page of market orders in extended form and turns the response into a VKList of
 * OrderExtended. Each order is built with the groups returned alongside it, indexed by id.
 */
package com.vk.api.market

import android.util.SparseArray
import com.vk.api.base.ApiRequest
import com.vk.dto.common.OrderExtended
import com.vk.dto.common.data.ServerKeys
import com.vk.dto.common.data.VKList
import com.vk.dto.group.Group
import com.vk.log.L
import org.json.JSONObject

/**
 * Get list of orders
 */
class MarketGetOrders(groupId: Int, offset: Int, count: Int) : ApiRequest<VKList<OrderExtended>>("market.getOrders"), ServerKeys {

    init {
        // group_id is sent only for positive ids, so zero or a negative value leaves it out.
        if (groupId > 0) { putInt("group_id", groupId) }
        putInt("offset", offset)
        putInt("count", count)
        putInt("extended", 1)
    }

    override fun parse(json: JSONObject): VKList<OrderExtended>? {
        try {
            val response = json.optJSONObject("response")
            val groups = SparseArray<Group>()
            // A response without a groups or items array yields null, not an empty list.
            val arrayGroups = response.optJSONArray("groups") ?: return null
            for (i in 0 until arrayGroups.length()) {
                val g = Group(arrayGroups.optJSONObject(i))
                groups.append(g.id, g)
            }
            val items = response.optJSONArray("items") ?: return null
            // The list is given the count field from the response, which is separate from the
            // number of items parsed below.
            val list = VKList<OrderExtended>(response.optInt("count"), 0)
            for (i in 0 until items.length()) {
                val objOrder = items.optJSONObject(i)
                list.add(OrderExtended(objOrder, groups))
            }
            return list
        } catch (e: Exception) {
            L.error(e)
            return null
        }
    }

}
