/*
 * Story container for a finished live broadcast. Construction and serialization are inherited
 * unchanged from SimpleStoriesContainer. Only the type key differs: it is "live_finished" followed
 * by entryId, which keeps it apart from the "live" keys of active broadcasts.
 */
package com.vk.dto.stories.model

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import org.json.JSONObject

class LiveFinishedStoriesContainer : SimpleStoriesContainer {

    constructor(json: JSONObject, profiles: SparseArray<UserProfile>, groups: SparseArray<Group>) : super(json, profiles, groups)

    private constructor(src: Serializer) : super(src)

    /**
     * For example, entryId 42 gives "live_finished42", while the active variant would give
     * "live42".
     */
    override val type: String
        get() = "live_finished" + entryId

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<LiveFinishedStoriesContainer> =
            object : Serializer.Creator<LiveFinishedStoriesContainer> {
                override fun createFromSerializer(src: Serializer): LiveFinishedStoriesContainer {
                    return LiveFinishedStoriesContainer(src)
                }

                override fun newArray(size: Int): Array<LiveFinishedStoriesContainer?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
