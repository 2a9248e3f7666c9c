/*
 * Fetches the VoIP mask catalog with extended data and builds a list of Mask objects. Profiles and
 * groups from the response are first indexed by id into SparseArrays, and each mask receives the
 * owner entry found in them.
 */
package com.vk.api.masks

import android.util.SparseArray
import com.vk.api.base.ApiRequest
import com.vk.dto.group.Group
import com.vk.dto.masks.Mask
import com.vk.dto.user.UserProfile
import org.json.JSONObject

class MasksGetVoipCatalog : ApiRequest<ArrayList<Mask>>("masks.getVoipCatalog") {

    init {
        putInt("extended", 1)
    }

    override fun parse(json: JSONObject): ArrayList<Mask> {
        val response = json.getJSONObject("response")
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
            // Non-object entries are skipped, so the list can be shorter than the items array.
            ArrayList<Mask>(it.length()).apply {
                (0 until it.length()).forEach { i ->
                    it.optJSONObject(i)?.let { obj ->
                        obj.optInt("owner_id").let {
                            // Both maps are queried with the same owner_id. For example, owner_id
                            // 7 reads profile 7 and group -7, while owner_id -25 reads profile -25
                            // and group 25. A missing id or map gives null for that side.
                            Mask.fromJson(obj, profiles?.get(it), groups?.get(-it))
                        }
                    }?.let {
                        add(it)
                    }
                }
            }
        }

        // A response without an items array throws a NullPointerException here instead of
        // returning an empty list.
        return items!!
    }

}
