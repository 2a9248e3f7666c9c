package com.vk.im.engine.models

/** Where a command takes its data from: the cache, the cache topped up from the network, or the network. */
enum class Source {
    /**
     * ProfilesIds1.describe names the source after the ids it loads.
     */
    CACHE,
    ACTUAL,
    NETWORK
}
