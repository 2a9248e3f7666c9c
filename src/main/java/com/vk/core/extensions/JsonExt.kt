/*
 * Null-tolerant extensions that turn an org.json JSONArray into Kotlin arrays, lists or maps,
 * returning null when the receiver is null, plus appending of serializable objects.
 */
package com.vk.core.extensions

import com.vk.core.serialize.JSONSerialize
import org.json.JSONArray
import org.json.JSONObject

fun JSONArray?.toStringArray() = this?.let {
    Array(length()) { index ->
        getString(index)
    }
}

fun JSONArray?.toStringList() = this?.let {
    ArrayList<String>().apply {
        for (index in 0 until it.length()) {
            // Every element is stored as its toString, so numbers and nested values become text.
            it.get(index)?.also { value -> add(value.toString()) }
        }
    }
}

fun JSONArray?.toIntList() = this?.let {
    ArrayList<Int>(length()).apply {
        for (index in 0 until length()) {
            add(getInt(index))
        }
    }
}

fun <T> JSONArray?.mapObjects(
    transform: (JSONObject) -> T
) = this?.let {
    ArrayList<T>(length()).apply {
        for (index in 0 until length()) {
            // optJSONObject yields null for non-object elements, so those are skipped.
            optJSONObject(index)?.also { data ->
                add(transform(data))
            }
        }
    }
}

fun <K, T> JSONArray?.associateObjects(
    transform: (JSONObject) -> T,
    getKey: (T) -> K
) = this?.let {
    HashMap<K, T>().apply {
        for (i in 0 until length()) {
            optJSONObject(i)?.also { obj ->
                val newObj = transform(obj)
                // Keys come from getKey; on a duplicate key the later object wins.
                put(getKey(newObj), newObj)
            }
        }
    }
}

fun <T : JSONSerialize> JSONArray.putAll(values: List<T>) {
    // Appends each value's toJson in list order, after any existing elements.
    values.asSequence()
        .map { value ->
            value.toJson()
        }
        .forEach { jvalue ->
            put(jvalue)
        }
}

fun <T : JSONSerialize> JSONArray.addAll(values: List<T>) = putAll(values)
