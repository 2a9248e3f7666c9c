package com.vk.api.internal

import java.io.File

/**
 * A file sent to an upload url in parts, each part naming its byte range and the session, so
 * that an interrupted upload goes on where it stopped.
 */
class ResumableUploadCall(
    val url: String,
    val file: File,
    val fileName: String = file.name,
    val chunkSize: Int = 1 shl 20,
    val timeout: Long = 0L,
    val retryCount: Int = 0,
    val awaitNetwork: Boolean = false,
    val sessionId: String = "${file.name.hashCode()}-${file.length()}-${file.lastModified()}",
)
