/*
 * Converts Serializer data into lists, byte arrays and Base64 text.
 */
@file:JvmName("SerializerExt")

package com.vk.core.extensions

import android.util.Base64
import com.vk.core.serialize.Serializer
import com.vk.core.serialize.Serializer.StreamParcelable
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

fun Serializer.toStringList(): MutableList<String> {
    // A null array gives an empty list; otherwise the result is a copy the caller may change.
    return stringArrayList?.toList()?.toMutableList() ?: mutableListOf()
}

fun StreamParcelable.toBlob(): ByteArray {
    return ByteArrayOutputStream().use {
        val dos = DataOutputStream(it)
        Serializer.of(dos).writeStreamParcelable(this)
        it.toByteArray()
    }
}

fun StreamParcelable.toBase64String(): String {
    val blob = toBlob()
    // Base64.DEFAULT breaks the output into lines.
    return Base64.encodeToString(blob, Base64.DEFAULT)
}
