/*
 * Pages through one owner's narratives with offset and limit, asking for extended data. Parse
 * indexes every returned profile and group as an Owner keyed by uid, then builds each item with
 * the owner stored under its owner_id.
 */
package com.vk.api.narratives

import android.util.SparseArray
import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.VKList
import com.vk.dto.narratives.Narrative
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

class NarrativeGetFromOwner(private val ownerId: Int, private val offset: Int, private val limit: Int) :
    ApiRequest<VKList<Narrative>>("narratives.getFromOwner") {
    init {
        paramInt("owner_id", ownerId)
        paramInt("offset", offset)
        paramInt("limit", limit)
        paramInt("extended", 1)
    }

    override fun parse(data: JSONObject): VKList<Narrative> {
        val response = data.getJSONObject("response")

        // Keyed by Owner.uid. Groups are put after profiles, so a group with the same uid replaces
        // the profile.
        val owners = SparseArray<Owner>()

        response.optJSONArray("profiles")?.let { profilesArray ->
            for (i in 0 until profilesArray.length()) {
                // Entries that are not JSON objects are skipped rather than failing the parse.
                profilesArray.optJSONObject(i)?.let { profile ->
                    val profileOwner = Owner.fromProfile(profile)
                    owners.put(profileOwner.uid, profileOwner)
                }
            }
        }

        response.optJSONArray("groups")?.let { groupsArray ->
            for (i in 0 until groupsArray.length()) {
                groupsArray.optJSONObject(i)?.let { group ->
                    val groupOwner = Owner.fromGroup(group)
                    owners.put(groupOwner.uid, groupOwner)
                }
            }
        }

        return VKList<Narrative>(response) { item ->
            val currentOwner = owners.get(item.optInt("owner_id"))
            Narrative.parse(item, currentOwner)
        }
    }
}
