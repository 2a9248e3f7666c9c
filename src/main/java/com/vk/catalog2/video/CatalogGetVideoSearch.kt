package com.vk.catalog2.video

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import org.json.JSONObject

/**
 * catalog.getVideoSearch: the videos found by [query], narrowed by the search's filters (high
 * quality only, safe search, sort, long or short, uploaded within the last seconds given).
 */
class CatalogGetVideoSearch(
    private val parser: CatalogParser,
    query: String,
    startFrom: String?,
    filter: VideoSearchFilter
) : ApiRequest<CatalogResponse<CatalogSection>>("catalog.getVideoSearch") {

    init {
        putString("query", query)
        putString("start_from", startFrom)
        putInt("hd", if (filter.highQuality) 1 else 0)
        // Inverted: safe search on sends adult=0.
        putInt("adult", if (filter.safeSearch) 0 else 1)
        putInt("sort", filter.sort)
        // A duration of 0 sends no filters parameter; a positive one sends "long", a negative one
        // "short".
        if (filter.duration != 0) putString("filters", if (filter.duration > 0) "long" else "short")
        // date is sent only when sourceIndex is not 0, so 0 sets no upload-time limit.
        if (filter.sourceIndex != 0) putInt("date", filter.sourceIndex)
        putInt("need_blocks", 1)
    }

    override fun parse(json: JSONObject): CatalogResponse<CatalogSection> = parser.parseSection(json.getJSONObject("response"))

    override fun getApiVersion() = "5.119"
}
