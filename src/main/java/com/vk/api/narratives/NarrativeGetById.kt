/*
 * Fetches one narrative by owner and id with extended data, so the response carries profiles and
 * groups. Parse reads the first item and looks up its owner_id in those lists to attach an Owner.
 */
package com.vk.api.narratives

import com.vk.api.base.ApiRequest
import com.vk.dto.narratives.Narrative
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

class NarrativeGetById private constructor(narrativeIds: String) : ApiRequest<Narrative>("narratives.getById") {
    /**
     * Joins owner and id with an underscore, e.g. ownerId -5 and id 12 give "-5_12".
     */
    constructor(id: Int, ownerId: Int) : this("${ownerId}_${id}")

    init {
        param("narratives", narrativeIds)
        paramInt("extended", 1)
    }

    override fun parse(data: JSONObject): Narrative {
        val response = data.getJSONObject("response")

        // Only the first item is read; an empty items array makes getJSONObject throw.
        val currentItemData = response.getJSONArray("items").getJSONObject(0)
        val owner = findOwner(response, currentItemData.getInt("owner_id"))

        return Narrative.parse(currentItemData, owner)
    }

    private fun findOwner(data: JSONObject, ownerId: Int): Owner? {
        data.optJSONArray("profiles")?.let { profilesArray ->
            for (i in 0 until profilesArray.length()) {
                val profile = profilesArray.getJSONObject(i)

                if (profile.getInt("id") == ownerId) {
                    return Owner.fromProfile(profile)
                }
            }
        }

        data.optJSONArray("groups")?.let { groupsArray ->
            for (i in 0 until groupsArray.length()) {
                val group = groupsArray.getJSONObject(i)

                // A group matches when its id is the negated owner id, so owner_id -20 finds the
                // group with id 20. Profiles are searched first, and null is returned when neither
                // list matches.
                if (group.getInt("id") == -ownerId) {
                    return Owner.fromGroup(group)
                }
            }
        }

        return null
    }
}
