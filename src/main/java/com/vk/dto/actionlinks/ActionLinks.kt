/*
 * Holds a page of action links with a limit, a count and a list of items. It can be created empty,
 * parsed from JSON, or read from a Serializer stream. serializeTo writes limit, count and then the
 * list, matching the read order of the stream constructor. Each item is built by the ActionLink
 * constructor that matches the source.
 */
package com.vk.dto.actionlinks

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class ActionLinks : Serializer.StreamParcelableAdapter {
    val limit: Int
    val count: Int
    val items: List<ActionLink>?

    constructor() {
        // The default instance reports a limit and count of 10 while its list is empty, so count
        // does not match the items here.
        limit = 10
        count = 10
        items = ArrayList()
    }

    constructor(serializer: Serializer) {
        limit = serializer.readInt()
        count = serializer.readInt()
        // A null list from the stream becomes an empty list, so instances read from a stream
        // always have non-null items.
        items = serializer.readArrayList(ActionLink::class.java.classLoader) ?: ArrayList<ActionLink>()
    }

    constructor(json: JSONObject) {
        limit = json.optInt("limit")
        count = json.optInt("count")
        // Unlike the stream path, JSON without an items key leaves items null; for example,
        // {"limit":5} gives limit 5, count 0 and items null.
        if (json.has("items")) {
            val list = ArrayList<ActionLink>()
            val jsonArray = json.getJSONArray("items")
            for (i in 0 until jsonArray.length()) {
                // Every element must be a JSON object, because getJSONObject throws on any other
                // element and that aborts the whole parse.
                list.add(ActionLink(jsonArray.getJSONObject(i)))
            }
            items = list
        } else {
            items = null
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(limit)
        s.writeInt(count)
        s.writeStreamParcelableList(items)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionLinks> {
            override fun createFromSerializer(serializer: Serializer): ActionLinks {
                return ActionLinks(serializer)
            }

            override fun newArray(size: Int): Array<ActionLinks?> {
                return arrayOfNulls(size)
            }

        }

        init {
            object : JsonParser<Any>() {
                override fun parse(json: JSONObject): Any {
                    return ActionLinks(json)
                }

            }
        }
    }
}
