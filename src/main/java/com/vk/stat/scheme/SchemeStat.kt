package com.vk.stat.scheme

/**
 * The statistics event scheme: the screens events are tied to, the items they are about and the
 * event bodies that are sent.
 */
object SchemeStat {

    /** Screens of the app as the statistics name them. */
    enum class EventScreen {
        /**
         * Profile navigation stores these by name, so renaming a constant changes the stored
         * value.
         */
        NOWHERE,
        NOWHERE_DIALOG,
        DOCS_ALL,
        DOCS_ARCHIVES,
        DOCS_AUDIOS,
        DOCS_EBOOKS,
        DOCS_GIFS,
        DOCS_IMAGES,
        DOCS_OTHERS,
        DOCS_TEXT,
        DOCS_VIDEOS,
        FRIENDS,
        FRIENDS_IMPORT_ADDRESS_BOOK,
        FRIENDS_IMPORT_FACEBOOK,
        FRIENDS_IMPORT_GOOGLE,
        FRIENDS_IMPORT_OK,
        FRIENDS_IMPORT_TWITTER,
        FRIENDS_NEARBY,
        FRIENDS_REQUESTS,
        FRIENDS_SEARCH,
        MUSIC_MY,
        MUSIC_RECOMMENDED,
        SHOPPING_CENTER,
        STORY_VIEWER,
    }

    /** The object an event is about. */
    data class EventItem(
        val type: Type,
        val id: Long? = null,
        val ownerId: Int? = null,
        val url: String? = null
    ) {
        enum class Type {
            MUSIC,
            LINK,
        }
    }

    /** A click on an item at a position in a list. */
    data class TypeClick(val item: EventItem, val index: Int)

    /** A mini-app widget an item was shown in. */
    class TypeSuperappWidgetItem

    /** One network request as measured: timings in ms, connection and proxy state. */
    data class TypeNetworkCommon(
        val connect_time: Int? = null,
        val dns_time: Int? = null,
        val response_code: Int? = null,
        val is_keep_alive: Boolean? = null,
        val protocol_version: String? = null,
        val host: String? = null,
        val url: String? = null,
        val attempts: Int? = null,
        val network_type: NetworkType? = null,
        val is_reused: Boolean? = null,
        val vk_proxy_mode: VkProxyMode? = null,
        val is_vpn: Boolean? = null,
        val first_byte_time: Int? = null,
        val receive_time: Int? = null,
        val send_time: Int? = null,
        val total_time: Int? = null,
        val error_type: String? = null,
        val error_message: String? = null,
        val remote_address: String? = null,
        val retry_after: Int? = null,
        val content_type: String? = null,
        val ssl_handshake_time: Int? = null,
        val carrier: String? = null,
        val operator: String? = null,
        val proxy_address: String? = null
    ) {
        enum class NetworkType {
            /**
             * Kinds of connection a request went over; UNKNOWN and OTHER are separate values.
             */
            WIFI, GPRS, EDGE, WCDMA_UMTS, CDMA, CDMAEVDOREV0, CDMAEVDOREVA, CDMAEVDOREVB, EHRPD, HSDPA,
            HSUPA, LTE, UNKNOWN, OTHER
        }

        enum class VkProxyMode {
            /**
             * Whether the request went through the proxy, with a forced mode besides on and off.
             */
            ON, OFF, FORCED_BY_COOKIE
        }
    }
}
