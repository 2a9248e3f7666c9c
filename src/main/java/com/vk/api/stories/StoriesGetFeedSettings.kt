/*
 * Fetches story feed settings through execute.storiesGetFeedSettings and parses them into a
 * Response with the put_groups_back flag, the pinned owners and a paged list of groups. Parsing
 * first indexes the groups array inside settings by owner uid, then looks up the pinned id array
 * in that index, so pinned owners can only come from that array.
 */
package com.vk.api.stories

import android.util.SparseArray
import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.VKList
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

class StoriesGetFeedSettings(offset: Int, count: Int) : ApiRequest<StoriesGetFeedSettings.Response>("execute.storiesGetFeedSettings") {
    /**
     * Each field is null when its part of the reply is missing: the first two when settings or its
     * key is absent, groups when the top-level groups object is absent.
     */
    class Response(
            val putGroupsBack: Boolean?,
            val pinnedOwners: List<Owner>?,
            val groups: VKList<Owner>?
    ) {
        companion object {
            fun parse(json: JSONObject): Response {
                val settings = json.optJSONObject("settings")
                val putGroupsBack = settings?.optBoolean("put_groups_back")
                val pinnedOwnerIds = settings?.optJSONArray("pinned_owners")
                val groups = settings?.optJSONArray("groups")
                // Entries that are not JSON objects are skipped, and a later group with the same
                // uid replaces the earlier one.
                val groupsSparse = groups?.let {
                    val sparseArray = SparseArray<Owner>()
                    for (i in 0 until groups.length()) {
                        groups.optJSONObject(i)?.let { group ->
                            val owner = Owner.fromJson(group)
                            sparseArray.put(owner.uid, owner)
                        }
                    }
                    return@let sparseArray
                }
                // Pinned ids are resolved against the groups from the settings; unknown ids are dropped
                val pinnedOwners = pinnedOwnerIds?.let { ids ->
                    return@let (0 until ids.length()).map { groupsSparse?.get(ids.getInt(it)) }.filterNotNull()
                }
                // This list comes from the top-level groups object, not from the settings array
                // used for pinning.
                val groupsList = json.optJSONObject("groups")?.let { group ->
                    VKList(group) { Owner.fromJson(it) }
                }
                return Response(putGroupsBack, pinnedOwners, groupsList)
            }
        }
    }

    init {
        putInt("offset", offset)
        putInt("count", count)
        putString("fields", "can_upload_story,verified,trending")
    }

    /**
     * Only the response object is required; everything inside it is optional.
     */
    override fun parse(json: JSONObject): Response {
        return Response.parse(json.getJSONObject("response"))
    }


}
