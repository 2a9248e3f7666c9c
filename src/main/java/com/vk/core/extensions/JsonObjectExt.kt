/*
 * Default-returning readers for JSONObject fields, and converters from JSONArray to primitive
 * arrays and lists. Unlike org.json's opt methods, each reader only checks that the key exists and
 * then uses the strict getter. A value that is present but can't be converted therefore throws
 * JSONException instead of falling back to the default.
 */
package com.vk.core.extensions

import org.json.JSONArray
import org.json.JSONObject

object JsonObjectExt {
    fun optString(json: JSONObject, key: String, def: String) = when {
        json.has(key) -> json.getString(key)
        else -> def
    }

    fun optBoolean(json: JSONObject, key: String, def: Boolean) = when {
        json.has(key) -> json.getBoolean(key)
        else -> def
    }

    @JvmStatic
    fun optInt(json: JSONObject, key: String, def: Int) = when {
        json.has(key) -> json.getInt(key)
        else -> def
    }

    fun optIntOrNull(json: JSONObject, key: String) = when {
        json.has(key) -> json.getInt(key)
        else -> null
    }

    fun optLong(json: JSONObject, key: String, def: Long) = when {
        json.has(key) -> json.getLong(key)
        else -> def
    }

    fun toMap(json: JSONObject) = HashMap<String, Any>().apply {
        for (key in json.keys()) {
            // Values are stored as get returns them, so nested objects and arrays stay org.json
            // types.
            put(key, json.get(key))
        }
    }

    fun toByteArray(value: JSONArray) = ByteArray(value.length()).apply {
        // Keeps only the low 8 bits of each int, e.g. 300 becomes 44 and 255 becomes -1 as a byte.
        for (i in 0 until value.length()) {
            set(i, value.getInt(i).and(255).toByte())
        }
    }

    fun toIntArray(value: JSONArray) = IntArray(value.length()).apply {
        for (i in 0 until value.length()) {
            set(i, value.getInt(i))
        }
    }

    fun toIntegerList(value: JSONArray) = ArrayList<Int>(value.length()).apply {
        for (i in 0 until value.length()) {
            add(value.getInt(i))
        }
    }

    fun toStringListOf(value: JSONArray) = ArrayList<String>(value.length()).apply {
        for (i in 0 until value.length()) {
            add(value.getString(i))
        }
    }
}

fun JSONObject.optIntOrNull(key: String) = JsonObjectExt.optIntOrNull(this, key)

fun JSONObject.optStringOrDefault(key: String, def: String) = JsonObjectExt.optString(this, key, def)

/**
 * Same as optStringOrDefault.
 */
fun JSONObject.getStringOrDefault(key: String, def: String) = JsonObjectExt.optString(this, key, def)
