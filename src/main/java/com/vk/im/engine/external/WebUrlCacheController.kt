package com.vk.im.engine.external

/** Warms the web cache for links in messages. */
open class WebUrlCacheController
