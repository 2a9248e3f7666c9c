/*
 * Uri helpers for appending a path segment, parsing, file lookup and tolerant query reads.
 */
@file:JvmName("UriExt")

package com.vk.core.extensions

import android.content.Context
import android.net.Uri
import com.vk.core.util.AppContextHolder
import java.io.File
import libs.base.core.files.FileUtils

/**
 * Read when this file's class loads, so the holder must be set before any function here is used,
 * or !! throws.
 */
private val appContext: Context = AppContextHolder.appContext!!

fun Uri.replacePath(path: String): Uri {
    if (path.isEmpty() || path.isBlank()) return this
    val queryNames: Set<String> = queryParameterNames
    val newUriBuilder: Uri.Builder = buildUpon().clearQuery()
    newUriBuilder.appendPath(path)
    // getQueryParameter returns only the first value, so a repeated parameter is rebuilt once.
    queryNames.forEach { newUriBuilder.appendQueryParameter(it, getQueryParameter(it)) }
    return newUriBuilder.build()
}

fun String.parseUri() = Uri.parse(this)

fun Uri.toFile(): File = FileUtils.getFileFromUri(appContext, this)

fun Uri.queryParamOrNull(paramName: String): String? =
    try {
        getQueryParameter(paramName)
    } catch (e: Exception) {
        null
    }
