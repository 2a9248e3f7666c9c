package com.vk.api.sdk

/** Told how many bytes of an upload have been sent. */
interface VKApiProgressListener {
    /**
     * sent counts from the start of the file, not the part; after the last part it equals total.
     */
    fun onProgress(sent: Long, total: Long)
}
