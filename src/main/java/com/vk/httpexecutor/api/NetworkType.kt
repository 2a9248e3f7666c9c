package com.vk.httpexecutor.api

/** The kind of network a request went over. */
enum class NetworkType {
    /**
     * NONE also covers a known network that is not connected yet.
     */
    NONE,
    WIFI,
    MOBILE,
    OTHER,
}
