package com.vk.catalog2.core.api

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.catalog2.core.api.dto.CatalogExtendedData
import com.vk.catalog2.core.api.dto.replacement.CatalogReplacement
import com.vk.catalog2.core.api.dto.replacement.CatalogReplacementResponse
import org.json.JSONObject

/**
 * catalog.replaceBlocks: the blocks that take the place of the given ones (a filter's choice
 * names the block that replaces the filtered one), each with the blocks it is replaced by.
 */
class CatalogReplaceBlocks(
    private val parser: CatalogParser,
    blockIds: List<String>
) : ApiRequest<CatalogReplacementResponse>("catalog.replaceBlocks") {

    init {
        // All ids go in one comma-separated value: ["a", "b"] is sent as "a,b", and an empty list
        // as an empty string.
        putString("replacement_ids", blockIds.joinToString(","))
    }

    override fun parse(json: JSONObject): CatalogReplacementResponse {
        val response = json.getJSONObject("response")
        val array = response.optJSONArray("replacements")
        // A missing "replacements" array gives an empty list, not an error. The !! below only runs
        // when the range is not empty, so array is set there.
        val replacements = (0 until (array?.length() ?: 0)).map { i ->
            val item = array!!.getJSONObject(i)
            val blocks = item.optJSONArray("to_blocks")
            // A replacement without from_block_id gets an empty id; one without to_blocks gets no
            // blocks.
            CatalogReplacement(item.optString("from_block_id"), (0 until (blocks?.length() ?: 0)).map { CatalogBlock(blocks!!.getJSONObject(it)) })
        }
        // An empty or absent next_from becomes null.
        return CatalogReplacementResponse(replacements, CatalogExtendedData(response), response.optString("next_from").ifEmpty { null })
    }

    override fun getApiVersion() = "5.119"
}
