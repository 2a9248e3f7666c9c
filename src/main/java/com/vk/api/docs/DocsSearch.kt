package com.vk.api.docs

import com.vk.api.base.ApiRequest
import com.vk.api.base.Document
import com.vk.api.base.VkPaginationListParser
import com.vk.bridges.AuthBridge
import org.json.JSONObject

/**
 * A page of the documents whose titles hold the query; with searchOwn the owner's own documents come
 * first, and the result says how many of the page are the owner's.
 */
class DocsSearch(private val query: String, private val ownerId: Int, searchOwn: Boolean, offset: Int, count: Int) :
    ApiRequest<DocsSearch.Result>("docs.search") {

    /**
     * ownCount counts only this page's own items, while total is the whole search's count.
     */
    class Result(val items: List<Document>, val ownCount: Int, val query: String, val total: Int)

    init {
        param("q", query)
        param("owner_id", ownerId)
        param("search_own", searchOwn)
        param("offset", offset)
        param("count", count)
    }

    override fun parse(response: JSONObject): Result {
        // Items that fail to parse throw rather than being skipped.
        val page = VkPaginationListParser.parse(response.getJSONObject("response")) { Document(it) }
        // Owner 0 is the caller.
        val own = page.items.count { if (ownerId == 0) AuthBridge.getInstance().isCurrentUser(it.ownerId) else it.ownerId == ownerId }
        return Result(page.items, own, query, page.total)
    }
}
