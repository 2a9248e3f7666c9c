package com.vk.core.network.proxy

/**
 * The app's proxy (Network.proxy()): the proxy host with the settings it was last given and the
 * reason it is on or off.
 */
class NetworkProxy : ProxyHost() {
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

    /** The proxy address in use; host() is null while there is none. */
    class Proxy(private val address: String?) {
        /**
         * "host:443" gives "host"; an address without a colon is returned whole.
         */
        fun host(): String? = address?.substringBefore(':')
    }

    @Volatile
    var reason: Reason = Reason.PROXY_NO_NEEDED
        private set

    /**
     * Takes the proxy settings (allowed or not, addresses and carried hosts, each comma-separated)
     * and turns the proxy on for an enabled reason, off for any other; cookie mode carries only the
     * ping and proxy-preference requests.
     */
    fun apply(allowed: Boolean, ips: String, hosts: String, reason: Reason) {
        settings.setEnabled(allowed)
        settings.setIps(ips)
        settings.setHosts(hosts)
        this.reason = reason
        // Cookie mode and the plain proxy exclude each other; at most one is turned on.
        val cookie = EnabledReasonSwitchMapping.`$EnumSwitchMapping$0`[reason.ordinal] == 2
        setProxyEnabled(EnabledReasonSwitchMapping.`$EnumSwitchMapping$0`[reason.ordinal] != 0 && !cookie)
        setCookieEnabled(cookie)
    }

    fun isEnabled(): Boolean = isProxyActive()

    fun isForcedByCookie(): Boolean = reason == Reason.PROXY_ENABLED_COOKIE

    fun currentProxy(): Proxy = Proxy(getCurrentAddress())
}
