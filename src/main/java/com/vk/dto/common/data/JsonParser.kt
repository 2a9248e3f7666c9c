/*
 * Base for parsers that turn one JSONObject into a value, plus static helpers that find a nested
 * object or array by key and run a parser on it. parseObject and parseList return null when the
 * key is missing and log the failures they catch. The OrDefault and OrEmpty variants replace that
 * null. parseSparseArray keys each parsed item by the Int that the functions lambda returns.
 */
package com.vk.dto.common.data

import android.util.SparseArray
import com.vk.log.L
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.vtosters.hooks.GroupsCatalogInjector

abstract class JsonParser<T> {

    /**
     * Implementations may return null: parseList drops such results, and parseObject passes them
     * on.
     */
    abstract fun parse(json: JSONObject): T?

    companion object {

        @JvmStatic
        fun <T: Any> parseSparseArray(array: JSONArray?,
                                      functions: (T) -> Int,
                                      parser: JsonParser<T>): SparseArray<T>? = array?.let {
            SparseArray<T>().apply {
                repeat(it.length()) { i ->
                    it.optJSONObject(i)?.let { obj ->
                        val parsed = parser.parse(obj)!!
                        // Items that map to the same key overwrite each other, and the last one
                        // wins.
                        put(functions(parsed), parsed)
                    }
                }
            }
        }

        fun <T> parseOrDefault(json: JSONObject, key: String, parser: JsonParser<T>, default: T): T {
            // A missing key, a caught failure and a null parse all give default.
            return parseObject(json, key, parser) ?: default
        }

        fun getStringList(json: JSONObject, key: String): ArrayList<String> = GroupsCatalogInjector.injectIntoJsonParser(json, key)

        @JvmStatic
        fun <T> parseList(json: JSONObject, key: String, parser: JsonParser<T>): ArrayList<T>? {
            // A missing key, or a value that is not an array, returns null rather than an empty
            // list.
            val jsonElements = json.optJSONArray(key) ?: return null
            val list = ArrayList<T>(jsonElements.length())
            for (i in 0 until jsonElements.length()) {
                // Elements that are not objects are skipped silently. A parser exception is logged
                // and loses only that element.
                val jsonObject = jsonElements.optJSONObject(i) ?: continue
                try {
                    val t = parser.parse(jsonObject)
                    t?.let { list.add(it) }
                } catch (ex: Exception) {  L.e(ex) }
            }
            return list
        }

        fun <T> parseListOrEmpty(json: JSONObject, key: String, parser: JsonParser<T>): ArrayList<T> {
            return parseList(json, key, parser) ?: ArrayList()
        }

        @JvmStatic
        fun <T> parseObject(json: JSONObject, key: String, parser: JsonParser<T>): T? {
            if (json.has(key)) {
                try {
                    // getJSONObject throws JSONException when the value is not an object; that is
                    // logged and null is returned. Other exceptions from the parser propagate.
                    val jsonObject = json.getJSONObject(key)
                    return parser.parse(jsonObject)
                } catch (ex: JSONException) { L.e(ex) }
            }
            return null
        }
    }
}
