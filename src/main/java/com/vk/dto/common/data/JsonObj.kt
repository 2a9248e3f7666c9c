/*
 * Collects key/value pairs into a JSONObject and skips any null value, so a missing value leaves
 * no key. putValue routes each value by its runtime type. Maps and Bundles become nested objects.
 * Iterables become arrays, with JSONSerialize elements turned into their toJson result. Non-empty
 * JSONObjects are stored as they are, and anything else goes in raw. jsonObj runs its block on a
 * fresh instance and returns this json.
 */
package com.vk.dto.common.data

import android.os.Bundle
import com.vk.core.serialize.JSONSerialize
import org.json.JSONArray
import org.json.JSONObject

class JsonObj {
    val json: JSONObject = JSONObject()

    private fun putBundle(key: String, bundle: Bundle?) {
        if (bundle != null) {
            val obj = JSONObject()
            for (bundleKey in bundle.keySet()) {
                // Each value is read with getString, so an entry that is not a String comes back
                // null, and org.json's put with a null value leaves that key out.
                obj.put(bundleKey, bundle.getString(bundleKey))
            }
            json.put(key, obj)
        }
    }

    private fun putIterable(key: String, iterable: Iterable<*>?) {
        if (iterable != null) {
            val array = JSONArray()
            for (o in iterable) {
                // Elements that are not JSONSerialize, null ones included, are put into the array
                // unchanged.
                if (o is JSONSerialize) {
                    array.put(o.toJson())
                } else {
                    array.put(o)
                }
            }
            putRaw(key, array)
        }
    }

    private fun putMap(key: String, map: Map<*, *>?) {
        if (map != null) {
            // Every key is cast to String while copying, so a map with a non-String key throws
            // ClassCastException.
            val obj = JSONObject()
            // Each entry is copied into obj; the mapped result itself is not used
            map.mapKeys { obj.put(it.key as String, it.value) }
            json.put(key, obj)
        }
    }

    private fun putJsonObject(key: String, obj: JSONObject?) {
        if (obj != null) {
            // An empty object is skipped just like null, so {} is never written under the key.
            if (obj.length() == 0) return
            json.put(key, obj)
        }
    }

    private fun putRaw(key: String, value: Any?) {
        if (value != null) {
            json.put(key, value)
        }
    }

    fun <T: JSONSerialize> putSerializable(key: String, serialize: T?) {
        if (serialize != null) {
            json.put(key, serialize.toJson())
        }
    }

    fun putBoolean(key: String, b: Boolean?) {
        if (b != null) {
            json.put(key, b)
        }
    }

    fun putInteger(key: String, integer: Int?) {
        if (integer != null) {
            json.put(key, integer)
        }
    }

    fun putValue(key: String, v: Any?) {
        if (v != null) {
            // Dispatch is by runtime type; e.g. a List goes to putIterable and becomes a
            // JSONArray, while a String or Int falls through to putRaw.
            when (v) {
                is Map<*, *> -> putMap(key, v)
                is Iterable<*> -> putIterable(key, v)
                is Bundle -> putBundle(key, v)
                is JSONObject -> putJsonObject(key, v)
                else -> putRaw(key, v)
            }
        }
    }
}

/**
 * Builds a JSONObject through a [JsonObj], so null values leave no key.
 */
fun jsonObj(block: JsonObj.() -> Unit): JSONObject = JsonObj().apply(block).json
