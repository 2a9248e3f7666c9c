/*
 * Extends a recommended profile with an array of action buttons, built from JSON or from a
 * Serializer stream. serializeTo writes the nullable profile and then the array, and CREATOR reads
 * them back in that order. Equality and hashing compare the array by content, not by reference.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import com.vk.dto.user.UserProfile
import org.json.JSONObject

/**
 * This is ActionableRecommendedProfile object which provides additional actions allowed for profile
 */
class ActionableRecommendedProfile(
        override val profile: UserProfile?,
        /**Actions*/
        val actions: Array<ActionButton?>
) : RecommendedProfile(profile), Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(profile)
        s.writeArray(actions)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact runtime classes, so a subclass instance is never equal to an instance of
        // this class.
        if (other?.javaClass != javaClass) return false

        other as ActionableRecommendedProfile

        if (profile != other.profile) return false
        if (!actions.contentEquals(other.actions)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = profile?.hashCode() ?: 0
        result = 31 * result + actions.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "ActionableRecommendedProfile(profile=$profile, actions=${actions.contentToString()})"
    }


    companion object ActionableRecommendedProfileCompanion {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionableRecommendedProfile> {
            override fun createFromSerializer(s: Serializer): ActionableRecommendedProfile? {
                // A null array from the stream throws NullPointerException through !!.
                return ActionableRecommendedProfile(s.readStreamParcelable<UserProfile>(UserProfile::class.java.classLoader),
                        s.readArray(ActionButton.CREATOR)!!)
            }

            override fun newArray(size: Int): Array<ActionableRecommendedProfile?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(json: JSONObject): ActionableRecommendedProfile {
            val profileJson = json.optJSONObject("profile")
            val profile = profileJson?.let{UserProfile(it)}
            val actiosnJson = json.optJSONArray("actions")
            // A missing "actions" array yields an empty array rather than null.
            val actionsCount = actiosnJson?.length() ?: 0
            val actionsArray = arrayOfNulls<ActionButton>(actionsCount)
            for (j in 0 until actionsCount) {
                // Entries that are not JSON objects leave a null slot, so the array length matches
                // the JSON array's length; for example [{...}, 5] gives [button, null].
                val actionButton = actiosnJson?.optJSONObject(j)?.let {ActionButton.fromJson(it)}
                actionsArray[j] = actionButton
            }
            return ActionableRecommendedProfile(profile, actionsArray)
        }
    }
}
