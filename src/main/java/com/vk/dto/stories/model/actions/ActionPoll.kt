/*
 * Wraps a poll attached to a story sticker; the poll is null when parsing failed. fromJson merges
 * user profiles and groups into one owner map keyed by id, then hands the JSON and that map to
 * Poll.fromJson. A JSONException yields an ActionPoll with a null poll instead of propagating.
 * Unlike the other actions it has no stream constructor, equals or hashCode. serializeTo writes
 * the poll as one stream parcelable, which CREATOR reads back.
 */
package com.vk.dto.stories.model.actions

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.polls.Owner
import com.vk.dto.polls.Poll
import com.vk.dto.user.UserProfile
import org.json.JSONException
import org.json.JSONObject

/**
 * poll is a var, so holders may replace it after construction.
 */
class ActionPoll(
        var poll: Poll?)
    : StickerAction() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeStreamParcelable(poll)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionPoll> {
            // The cast to Poll? keeps a null written by serializeTo as null.
            override fun createFromSerializer(serializer: Serializer): ActionPoll =
                ActionPoll(serializer.readStreamParcelable(Poll::class.java.classLoader) as Poll?)
            override fun newArray(size: Int): Array<ActionPoll?> = arrayOfNulls(size)
        }

        fun fromJson(
                json: JSONObject,
                profiles: SparseArray<UserProfile>?,
                groups: SparseArray<Group>?)
                : ActionPoll {
            return try {
                // Owners are keyed by the SparseArray keys, not by profile.id or group.id, so
                // lookup ids follow the keys the caller supplied.
                val owners = SparseArray<Owner>()
                profiles?.let {
                    for (i in 0 until it.size()) {
                        val id = it.keyAt(i)
                        val profile = it.valueAt(i)
                        owners.append(id, Owner(profile.id, profile.name, profile.photo))
                    }
                }
                // Groups are added after profiles. If a group key equals a profile key,
                // SparseArray.append replaces the profile entry with the group.
                groups?.let {
                    for (i in 0 until it.size()) {
                        val id = it.keyAt(i)
                        val group = it.valueAt(i)
                        owners.append(id, Owner(group.id, group.name, group.photo))
                    }
                }
                // Only JSONException is caught here. Any other exception from Poll.fromJson or
                // from the owner loops still propagates.
                ActionPoll(Poll.fromJson(json, owners))
            } catch (e: JSONException) {
                ActionPoll(null)
            }
        }
    }
}
