package com.vk.catalog2.core

import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.catalog2.core.api.dto.CatalogCatalog
import com.vk.catalog2.core.api.dto.CatalogExtendedData
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import org.json.JSONObject

/**
 * Reads the catalog methods' answers: a catalog, a section or a block, each with the objects
 * its blocks name (the rest of the same answer) and the next page's start.
 */
open class CatalogParser {

    /**
     * getJSONObject throws JSONException when the key is missing, so an answer without "catalog"
     * fails instead of giving an empty catalog. No next-page start is passed for a catalog.
     */
    fun parseCatalog(response: JSONObject): CatalogResponse<CatalogCatalog> =
        CatalogResponse(CatalogCatalog(response.getJSONObject("catalog")), CatalogExtendedData(response))

    fun parseSection(response: JSONObject): CatalogResponse<CatalogSection> {
        val section = CatalogSection(response.getJSONObject("section"))
        // The extended data is read from the whole answer, not from the section object.
        return CatalogResponse(section, CatalogExtendedData(response), section.nextFrom)
    }

    fun parseBlock(response: JSONObject): CatalogResponse<CatalogBlock> {
        val block = CatalogBlock(response.getJSONObject("block"))
        return CatalogResponse(block, CatalogExtendedData(response), block.nextFrom)
    }
}
