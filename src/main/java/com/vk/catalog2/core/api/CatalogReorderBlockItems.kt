/*
 * Builds the catalog.reorderBlockItems call, a boolean-result request that tells the server how
 * items inside one block were rearranged. The init block sends block_id and encodes the move list
 * as a JSON array of arrays, passed as one string.
 */
package com.vk.catalog2.core.api

import com.vk.api.base.BooleanApiRequest
import com.vk.catalog2.core.util.ReorderBlockIdInfo
import org.json.JSONArray

class CatalogReorderBlockItems(blockId: String?, replaceBlockIdInfo: List<ReorderBlockIdInfo>) : BooleanApiRequest("catalog.reorderBlockItems") {

    override fun getApiVersion(): String {
        return "5.119"
    }

    companion object {
        // Each entry is [from], or [from, to, direction] when the block actually moves.
        private fun toJsonArray(items: List<ReorderBlockIdInfo>): JSONArray {
            return items.asSequence().map { info ->
                JSONArray().apply {
                    put(info.fromUniqueBlockId)
                    // When the from and to ids are equal, only the id is sent and the direction is
                    // left out.
                    if (info.fromUniqueBlockId != info.toUniqueBlockId) {
                        put(info.toUniqueBlockId)
                        put(info.directionMove)
                    }
                }
            }.toJsonArray()
        }

        private fun <T> Sequence<T>.toJsonArray(): JSONArray = JSONArray(toList())
    }

    init {
        putString("block_id", blockId)
        putString("replacement_ids", toJsonArray(replaceBlockIdInfo).toString())
    }
}
