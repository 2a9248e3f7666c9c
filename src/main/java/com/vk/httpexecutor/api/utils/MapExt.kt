package com.vk.httpexecutor.api.utils

/** The value under the key, its case ignored when asked, as HTTP header names are. */
fun <V> Map<String, V>.get(key: String, ignoreCase: Boolean): V? =
    if (!ignoreCase) get(key) else entries.firstOrNull { it.key.equals(key, ignoreCase = true) }?.value
