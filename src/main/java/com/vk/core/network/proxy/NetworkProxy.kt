package com.vk.core.network.proxy

/** The app's proxy: why it is on or off. */
class NetworkProxy {
    enum class Reason {
        PROXY_NO_NEEDED,
        PROXY_NOT_SUPPORTED,
        PROXY_NOT_AVAILABLE,
        PROXY_DISABLED_SERVER,
        PROXY_DISABLED_SERVER_ERROR,
        PROXY_DISABLED_USER,
        PROXY_DISABLED_USER_DEBUG,
        PROXY_ENABLED_SERVER,
        PROXY_ENABLED_WAIT_SERVER_CHECK,
        PROXY_ENABLED_COOKIE,
        PROXY_DISABLED_COOKIE
    }
}
