package friends.catalog.search.api

import com.vk.api.base.ApiRequest
import com.vk.catalog2.core.CatalogParser
import com.vk.catalog2.core.api.SearchRequestFactory
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import io.reactivex.Observable
import org.json.JSONObject

/**
 * The friends catalog's search: each page of results comes from catalog.getFriendsSearch, as one
 * section (the user's friends whose names hold the query, then the other people found).
 */
class FriendsCatalogSearchRequestFactory(parser: CatalogParser) : SearchRequestFactory(parser) {
    override fun createSearchRequest(query: String, nextFrom: String?, count: Int?): Observable<CatalogResponse<CatalogSection>> =
        object : ApiRequest<CatalogResponse<CatalogSection>>("catalog.getFriendsSearch") {
            init {
                putString("query", query)
                // start_from carries the nextFrom of the page before.
                putString("start_from", nextFrom)
                count?.let { putInt("count", it) }
                putInt("need_blocks", 1)
            }

            // getJSONObject throws when the answer has no response object, so such an answer fails
            // the parse.
            override fun parse(json: JSONObject): CatalogResponse<CatalogSection> = parser.parseSection(json.getJSONObject("response"))

            override fun getApiVersion() = "5.119"
        }.toUiObservable()
}
