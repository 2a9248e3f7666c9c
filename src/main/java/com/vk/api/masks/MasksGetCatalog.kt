/*
 * Fetches the mask catalog with extended data and builds a list of MasksCatalogItem. Profiles and
 * groups from the response are first indexed by id into SparseArrays. Each item's parse is then
 * given these maps so it can look up its owners.
 */
package com.vk.api.masks

import android.util.SparseArray
import com.vk.api.base.ApiRequest
import com.vk.dto.group.Group
import com.vk.dto.masks.MasksCatalogItem
import com.vk.dto.user.UserProfile
import org.json.JSONObject

class MasksGetCatalog : ApiRequest<ArrayList<MasksCatalogItem>>("masks.getCatalog") {

    init {
        putInt("extended", 1)
    }

    override fun parse(json: JSONObject): ArrayList<MasksCatalogItem> {
        val response = json.getJSONObject("response")
        // A missing profiles or groups array leaves that map null, and the item parser receives it
        // as null.
        val profiles = response.optJSONArray("profiles")?.let {
            val array = SparseArray<UserProfile>()
            (0 until it.length()).forEach { i ->
                it.optJSONObject(i)?.let {
                    UserProfile(it).let {
                        array.put(it.uid, it)
                    }
                }
            }
            array
        }
        val groups = response.optJSONArray("groups")?.let {
            val array = SparseArray<Group>()
            (0 until it.length()).forEach { i ->
                it.optJSONObject(i)?.let {
                    Group(it).let {
                        array.put(it.id, it)
                    }
                }
            }
            array
        }
        val items = response.optJSONArray("items")?.let {
            ArrayList<MasksCatalogItem>(it.length()).apply {
                (0 until it.length()).forEach { i ->
                    it.optJSONObject(i)?.let {
                        // Entries that are not objects, or for which parse returns null, are
                        // skipped, so the list can be shorter than the array.
                        MasksCatalogItem.parse(it, profiles, groups)
                    }?.let {
                        add(it)
                    }
                }
            }
        }
        // Both maps are emptied only after the loop, once every item has been parsed with them.
        profiles?.clear()
        groups?.clear()

        // A response without an items array throws a NullPointerException here instead of
        // returning an empty list.
        return items!!
    }

}
