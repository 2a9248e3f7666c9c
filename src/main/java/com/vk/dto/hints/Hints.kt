/*
 * Holds an ordered list of hints parsed from an "items" JSON array and converts the list back to
 * that same shape. Entries that fail to parse are dropped, and removing a hint produces a new list
 * rather than changing this one.
 */
package com.vk.dto.hints

import com.vk.core.serialize.JSONSerialize
import org.json.JSONArray
import org.json.JSONObject

class Hints : JSONSerialize {

    private val items = ArrayList<Hint>()

    constructor()

    constructor(json: JSONObject?) {
        if (json != null) {
            // A null json or a missing items array leaves the list empty.
            val items = json.optJSONArray("items") ?: JSONArray()
            for (i in 0..items.length() - 1) {
                val hint = Hint.parse(items.optJSONObject(i))
                if (hint != null) {
                    this.items.add(hint)
                }
            }
        }
    }

    override fun toJson(): JSONObject {
        val json = JSONArray()
        for (hint in items) {
            json.put(hint.toJson())
        }
        return JSONObject().put("items", json)
    }

    fun findById(id: String): Hint? {
        return items.find { it.id == id }
    }

    fun add(hint: Hint) {
        items.add(hint)
    }

    /**
     * Leaves this instance unchanged and omits from the copy every item equal to hint, meaning
     * every item with the same id.
     */
    fun without(hint: Hint): Hints {
        val without = Hints()
        for (item in items) {
            if (hint != item) {
                without.items.add(item)
            }
        }
        return without
    }
}
