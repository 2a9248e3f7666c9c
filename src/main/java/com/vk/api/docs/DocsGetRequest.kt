/*
 * Sends docs.get with the owner, offset, count and type, and reads the reply's response object as
 * one page of documents.
 */
package com.vk.api.docs

import com.vk.api.base.ApiRequest
import com.vk.api.base.Document
import com.vk.api.base.VkPaginationList
import com.vk.api.base.VkPaginationListParser
import org.json.JSONObject

/** A page of an owner's documents of one type (0 for all). */
class DocsGetRequest(ownerId: Int, private val offset: Int, count: Int, type: Int) : ApiRequest<VkPaginationList<Document>>("docs.get") {
    init {
        param("owner_id", ownerId)
        param("offset", offset)
        param("count", count)
        param("type", type)
    }

    /**
     * The offset drives the more-pages flag: offset 20 with 20 items against a count of 50 gives
     * true, since 40 is below 50.
     */
    override fun parse(response: JSONObject): VkPaginationList<Document> =
        VkPaginationListParser.parse(response.getJSONObject("response"), offset) { Document(it) }
}
