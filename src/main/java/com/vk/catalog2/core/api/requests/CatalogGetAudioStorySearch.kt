package com.vk.catalog2.core.api.requests

import com.vk.catalog2.core.CatalogParser

/**
 * The music search for a story's music: only tracks that a story may use. [ref] is sent as the
 * search's ref; the context is always "story".
 */
class CatalogGetAudioStorySearch(parser: CatalogParser, query: String, startFrom: String?, ref: String) :
    CatalogGetAudioSearch(parser, query, startFrom, "story") {
    init {
        // An empty ref becomes null, so it is sent the same way as no ref at all.
        putString("ref", ref.ifEmpty { null })
    }
}
