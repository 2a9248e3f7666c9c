package com.vk.fave.entities

import android.util.SparseArray
import com.vk.dto.common.data.JsonParser
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

/**
 * A page of saved items (execute.getFave): the total and the items, whose owners come from the
 * answer's profiles and groups. Items of a kind this client does not know are left out.
 */
open class FaveResponseEntriesItems(count: Int, val items: List<FaveItem>) : FaveBaseResponseEntries(count) {

    companion object {
        @JvmField
        val parser = Parser

        object Parser : JsonParser<FaveResponseEntriesItems>() {
            override fun parse(json: JSONObject) = FaveResponseEntriesItems(json.optInt("count"), parseItems(json))
        }

        fun parseOwners(json: JSONObject): SparseArray<Owner> {
            val owners = SparseArray<Owner>()
            json.optJSONArray("profiles")?.let { a -> for (i in 0 until a.length()) Owner.fromProfile(a.getJSONObject(i)).let { owners.put(it.uid, it) } }
            json.optJSONArray("groups")?.let { a -> for (i in 0 until a.length()) Owner.fromGroup(a.getJSONObject(i)).let { owners.put(it.uid, it) } }
            return owners
        }

        fun parseItems(json: JSONObject): List<FaveItem> {
            val owners = parseOwners(json)
            val array = json.optJSONArray("items") ?: return emptyList()
            return (0 until array.length()).mapNotNull { FaveItem.parse(array.getJSONObject(it), owners) }
        }
    }
}
