package com.vk.newsfeed.profiles.factory

import com.vk.dto.common.ActionableRecommendedProfile
import com.vk.dto.common.RecommendedProfile
import com.vk.dto.user.UserProfile
import org.json.JSONObject

/**
 * Builds one recommended profile of a recommendations entry. The holiday block's profiles carry
 * actions (congratulate, write); the others are plain users, given under "profile" or as the item
 * itself.
 */
object RecommendedProfileFactory {

    fun create(type: String, json: JSONObject): RecommendedProfile =
        if (type == "holiday_friends") ActionableRecommendedProfile.fromJson(json)
        else RecommendedProfile(UserProfile(json.optJSONObject("profile") ?: json))
}
