/*
 * Builds search API requests and parses parts of their JSON responses. Each subclass supplies the
 * method name, and the constructor adds the shared query and paging parameters. parseSuggest pulls
 * out a single suggested query. parseProfiles turns a section's items into UserProfile objects,
 * either directly or through the one shared Parser. The Parser unwraps each item by the first type
 * key it finds.
 */
package com.vk.api.search

import com.vk.api.base.ApiRequest
import com.vk.common.i.RecyclerItem
import com.vk.dto.common.NamedActionLink
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.common.data.VKList
import com.vk.dto.discover.items.SearchSuggestItem
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile

import org.json.JSONObject

abstract class SearchRequest(method: String?, query: String?, limit: Int, offset: Int) :
    ApiRequest<VKList<RecyclerItem>>(method) {
    companion object {
        /**
         * A single shared instance, exposed to Java callers as a static field. parseProfiles uses
         * it for every wrapped item.
         */
        @JvmField
        val parser: Parser = Parser()
    }

    init {
        // "q" is sent only for a non-null, non-empty query. Limit, offset and func_v are always
        // sent.
        if (query != null) {
            if (query.length > 0) {
                addStringParam("q", query)
            }
        }
        addIntParam("limit", limit)
        addIntParam("offset", offset)
        addIntParam("func_v", 1)
    }

    /**
     * Returns the first entry of the section's suggested_queries array. It gives null when obj is
     * null, the section or array is missing, the array is empty, or that first entry is blank.
     */
    fun parseSuggest(obj: JSONObject?, key: String?): SearchSuggestItem? {
        if (obj != null) {
            val section = obj.optJSONObject(key)
            if (section != null) {
                val queries = section.optJSONArray("suggested_queries")
                if (queries != null && queries.length() > 0) {
                    val query: String? = queries.getString(0)
                    if (query != null && !query.isBlank()) {
                        return SearchSuggestItem(query)
                    }
                }
            }
        }
        return null
    }

    // When wrapped is set, each item holds the entry under a type key (profile, user, group, app or link).
    fun parseProfiles(obj: JSONObject?, key: String?, wrapped: Boolean): ArrayList<UserProfile>? {
        // Null when obj is null, the key has no object, or that object lacks an items array. An
        // empty array yields an empty list.
        val array = obj?.optJSONObject(key)?.optJSONArray("items") ?: return null
        val list = ArrayList<UserProfile>(array.length())
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i)
            // Entries that are not objects are skipped, so the list can be shorter than the array.
            if (item != null) {
                if (wrapped) {
                    list.add(parser.parseProfile(item))
                } else {
                    // Unwrapped items are the profile itself. optString keeps a missing
                    // description from throwing.
                    val profile = UserProfile(item)
                    profile.description = item.optString("description")
                    list.add(profile)
                }
            }
        }
        return list
    }


    class Parser {
        /**
         * getJSONObject throws if the type key does not hold an object. friend_status 3 or 1 gives
         * isFriend true, and any other value gives false. For example, 2, or a missing key read as
         * 0, gives false.
         */
        private fun parseTyped(obj: JSONObject, type: UserProfile.ObjectType): UserProfile {
            val jsonObject = obj.getJSONObject(type.type)
            val profile = UserProfile(jsonObject, type)
            val optInt = jsonObject.optInt("friend_status")
            var isFriend = true
            if (optInt != 3) {
                isFriend = optInt == 1
            }
            profile.isFriend = isFriend
            return profile
        }

        /**
         * Keys are checked in a fixed order: profile, user, group, app, link. The first one
         * present wins, and an item with none of them becomes an empty UserProfile. Description is
         * read from the outer wrapper, not from the inner entry.
         */
        fun parseProfile(obj: JSONObject): UserProfile {
            val profile: UserProfile
            profile = if (obj.has(UserProfile.ObjectType.PROFILE.type)) {
                parseTyped(obj, UserProfile.ObjectType.PROFILE)
            } else if (obj.has(UserProfile.ObjectType.USER.type)) {
                parseTyped(obj, UserProfile.ObjectType.USER)
            } else if (obj.has(UserProfile.ObjectType.GROUP.type)) {
                UserProfile(Group(obj.getJSONObject(UserProfile.ObjectType.GROUP.type)))
            } else if (obj.has(UserProfile.ObjectType.APP.type)) {
                UserProfile(ApiApplication(obj.getJSONObject(UserProfile.ObjectType.APP.type)))
            } else if (obj.has(UserProfile.ObjectType.LINK.type)) {
                val jsonObject = obj.getJSONObject(UserProfile.ObjectType.LINK.type)
                UserProfile(NamedActionLink.JSON_PARSER.parse(jsonObject))
            } else {
                UserProfile()
            }
            profile.description = obj.optString("description")
            return profile
        }
    }
}
