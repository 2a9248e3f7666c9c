/*
 * Asks for one page of an owner's published articles, by offset and count, with the authors'
 * extended fields, and hands the reply's "response" object to ArticleListContainer to parse.
 */
package com.vk.api.articles

import com.vk.api.base.ApiRequest
import com.vk.articles.authorpage.ArticleAuthorPageSortType
import com.vk.dto.articles.ArticleListContainer
import org.json.JSONObject

/** articles.getOwnerPublished: a page of an author's articles, newest or most viewed first, with the author. */
class ArticlesGetOwnerPublished(ownerId: Int, offset: Int, count: Int, sortType: ArticleAuthorPageSortType) :
    ApiRequest<ArticleListContainer>("articles.getOwnerPublished") {
    init {
        param("owner_id", ownerId)
        param("offset", offset)
        param("count", count)
        // VIEWS sorts by "views"; every other sort type falls back to "date".
        param("sort_by", if (sortType == ArticleAuthorPageSortType.VIEWS) "views" else "date")
        param("extended", 1)
        param("fields", "photo_50,photo_100,photo_200,domain,screen_name,is_closed,followers_count,members_count,friend_status,member_status,counters")
    }

    override fun parse(json: JSONObject): ArticleListContainer =
        ArticleListContainer.parse(json.getJSONObject("response"))
}
