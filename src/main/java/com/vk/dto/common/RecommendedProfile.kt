/*
 * Wraps an optional user profile so it can travel through a Serializer stream. Only the profile is
 * written, and CREATOR always rebuilds a plain RecommendedProfile.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import com.vk.dto.user.UserProfile

open class RecommendedProfile(open val profile: UserProfile?) : Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(profile)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because runtime classes are compared, a subclass instance never equals a base instance,
        // even when both hold the same profile.
        if (javaClass != other?.javaClass) return false
        other as RecommendedProfile
        if (profile != other.profile) return false
        return true
    }

    override fun hashCode(): Int = profile?.hashCode() ?: 0

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<RecommendedProfile> {
            override fun createFromSerializer(s: Serializer) =
                RecommendedProfile(s.readStreamParcelable<UserProfile>(UserProfile::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<RecommendedProfile>(size)
        }
    }
}
