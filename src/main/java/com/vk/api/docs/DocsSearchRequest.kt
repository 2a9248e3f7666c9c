/*
 * Sends docs.search with the query, offset and count, and reads the reply's response object as one
 * page of documents.
 */
package com.vk.api.docs

import com.vk.api.base.ApiRequest
import com.vk.api.base.Document
import com.vk.api.base.VkPaginationList
import com.vk.api.base.VkPaginationListParser
import org.json.JSONObject

/** A page of the documents whose titles match the query. */
class DocsSearchRequest(query: String, private val offset: Int, count: Int) : ApiRequest<VkPaginationList<Document>>("docs.search") {
    init {
        param("q", query)
        param("offset", offset)
        param("count", count)
    }

    /**
     * With offset 40, 20 items and a count of 50 there are no more pages, since 60 is not below
     * 50.
     */
    override fun parse(response: JSONObject): VkPaginationList<Document> =
        VkPaginationListParser.parse(response.getJSONObject("response"), offset) { Document(it) }
}
