package com.vk.dto.market.cart

import com.vk.log.L
import org.json.JSONObject

/** Reads the cart's lists of objects with the element parser that the caller hands in. */
object MarketParseUtils {

    /**
     * A missing or non-array key gives null. Elements that are not objects are skipped, and so is
     * one that the parser throws on (it is logged), so one bad entry does not drop the rest.
     */
    fun <T> parseList(json: JSONObject, key: String, parse: (JSONObject) -> T): List<T>? {
        val array = json.optJSONArray(key) ?: return null
        // An empty array gives an empty list rather than null, so null still means the key was
        // absent.
        return (0 until array.length()).mapNotNull { i ->
            array.optJSONObject(i)?.let {
                try {
                    parse(it)
                } catch (e: Exception) {
                    L.e(e)
                    null
                }
            }
        }
    }
}
