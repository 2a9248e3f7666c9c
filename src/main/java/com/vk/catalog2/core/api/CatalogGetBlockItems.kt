/*
 * Asks for one page of a block's items from startFrom and reads the answer's "block" object. The
 * block's next_from becomes the response's next page start.
 */
package com.vk.catalog2.core.api

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.catalog2.core.api.dto.CatalogResponse
import org.json.JSONObject

/**
 * catalog.getBlockItems: the next page of one block's items.
 */
class CatalogGetBlockItems(
    private val parser: CatalogParser,
    blockId: String,
    startFrom: String?
) : ApiRequest<CatalogResponse<CatalogBlock>>("catalog.getBlockItems") {

    init {
        putString("block_id", blockId)
        putString("start_from", startFrom)
        putInt("need_blocks", 1)
    }

    /**
     * parseBlock needs a "block" object inside "response". If either is missing, getJSONObject
     * throws a JSONException and the page fails to load.
     */
    override fun parse(json: JSONObject): CatalogResponse<CatalogBlock> = parser.parseBlock(json.getJSONObject("response"))

    override fun getApiVersion() = "5.119"
}
