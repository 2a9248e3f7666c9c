package com.vk.api.internal

/** The upload server's answer to the last part of a resumable upload. */
class ResumableUploadResult(val response: String)
