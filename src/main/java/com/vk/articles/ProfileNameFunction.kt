/*
 * Rx mapping function that turns each UserProfile into its name string.
 */
package com.vk.articles

import com.vk.dto.user.UserProfile
import io.reactivex.functions.Function

internal object ProfileNameFunction : Function<UserProfile, String> {
    override fun apply(profile: UserProfile): String {
        return profile.name
    }
}
