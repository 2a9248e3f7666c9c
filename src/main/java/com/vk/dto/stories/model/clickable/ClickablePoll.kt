/*
 * Wraps a poll and its sticker points, converts them to and from a Serializer stream, and parses
 * them from JSON. serializeTo writes the poll and then the points, the order in which the creator
 * reads them. Before parsing, the parser merges the answer's profiles and groups into one owner
 * map keyed by signed id and passes it to Poll.fromJson, so a poll's author can be a user or a
 * community.
 */
package com.vk.dto.stories.model.clickable

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.polls.Owner
import com.vk.dto.polls.Poll
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import com.vk.dto.user.UserProfile
import com.vk.log.L
import org.json.JSONObject

/** A poll on a story; its author is resolved from the answer's profiles and groups. */
class ClickablePoll(
    val poll: Poll,
    override val points: List<ClickablePoint>
) : ClickableSticker() {

    override val type: StickerType get() = StickerType.POLL

    override fun toStatInfo() = ClickableStickerStatInfo.Builder(type.typeName).withIdValue(poll.id).build()

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(poll)
        s.writeList(points)
    }

    override fun equals(other: Any?) = other is ClickablePoll && poll == other.poll && points == other.points

    override fun hashCode() = poll.hashCode() * 31 + points.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ClickablePoll> {
            // A missing poll makes !! throw, while a null points list becomes empty.
            override fun createFromSerializer(s: Serializer) = ClickablePoll(
                s.readStreamParcelable<Poll>(Poll::class.java.classLoader)!!,
                s.readList<ClickablePoint>(ClickablePoint::class.java.classLoader).orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<ClickablePoll>(size)
        }

        val parser = ClickablePollParser()
    }

    class ClickablePollParser {
        /** Without a "poll" object the sticker is logged and dropped (null). */
        fun parse(json: JSONObject, profiles: SparseArray<UserProfile>, groups: SparseArray<Group>): ClickablePoll? = try {
            // Profiles keep their positive keys and groups go under negated keys, so both kinds
            // share one map without clashing; for example, a group keyed 42 lands at -42, and its
            // Owner gets the negated group id.
            val owners = SparseArray<Owner>()
            for (i in 0 until profiles.size()) owners.put(profiles.keyAt(i), profiles.valueAt(i).let { Owner(it.uid, it.fullName, it.photo) })
            for (i in 0 until groups.size()) owners.put(-groups.keyAt(i), groups.valueAt(i).let { Owner(-it.id, it.name, it.photo) })
            // The Throwable catch also drops the sticker when building the owners or reading the
            // points fails.
            ClickablePoll(Poll.fromJson(json.getJSONObject("poll"), owners), areaParser.parse(json))
        } catch (ex: Throwable) {
            L.error("Can't parse poll", ex)
            null
        }
    }
}
