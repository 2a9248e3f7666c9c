package com.vk.dto.stories.model

import android.util.SparseArray
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import com.vk.log.L
import org.json.JSONObject

/** Builds the kind of circle that a container's "type" names; plain stories when it names none. */
object StoriesContainerFactory {

    /** A container that cannot be read is logged and gives null, so the rest of the row stays. */
    fun create(json: JSONObject, profiles: SparseArray<UserProfile>, groups: SparseArray<Group>): StoriesContainer? = try {
        // An absent "type" reads as "". Like any unknown type, it gives a plain stories circle.
        when (json.optString("type")) {
            "live_active" -> LiveActiveStoriesContainer(json, profiles, groups)
            "live_finished" -> LiveFinishedStoriesContainer(json, profiles, groups)
            "community_grouped_stories" -> CommunityGroupedStoriesContainer(json, profiles, groups)
            "app_grouped_stories" -> AppGroupedStoriesContainer(json, profiles, groups)
            "promo_stories" -> PromoStoriesContainer(json, profiles, groups)
            else -> SimpleStoriesContainer(json, profiles, groups)
        }
    } catch (e: Exception) {
        // Any exception from a constructor is caught, not only JSON errors. The caller skips the
        // null.
        L.e(e)
        null
    }
}
