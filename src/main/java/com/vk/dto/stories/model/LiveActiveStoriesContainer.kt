/*
 * Story container for a live broadcast in progress. Parsing and serialization are left entirely to
 * SimpleStoriesContainer, and only the type key changes. The key is "live" followed by entryId, so
 * containers for different entries get different type strings.
 */
package com.vk.dto.stories.model

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import org.json.JSONObject

class LiveActiveStoriesContainer : SimpleStoriesContainer {

    constructor(json: JSONObject, profiles: SparseArray<UserProfile>, groups: SparseArray<Group>) : super(json, profiles, groups)

    private constructor(src: Serializer) : super(src)

    /**
     * For example, entryId 42 gives "live42".
     */
    override val type: String
        get() = "live" + entryId

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<LiveActiveStoriesContainer> =
            object : Serializer.Creator<LiveActiveStoriesContainer> {
                override fun createFromSerializer(src: Serializer): LiveActiveStoriesContainer {
                    return LiveActiveStoriesContainer(src)
                }

                override fun newArray(size: Int): Array<LiveActiveStoriesContainer?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
