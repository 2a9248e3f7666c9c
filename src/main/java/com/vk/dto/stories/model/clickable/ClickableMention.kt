package com.vk.dto.stories.model.clickable

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import com.vk.dto.user.UserProfile
import com.vk.log.L
import org.json.JSONObject

/**
 * A mention of a user (positive id) or a community (negative id) on a story; the name shown is
 * looked up among the answer's profiles and groups.
 */
class ClickableMention(
    val ownerId: Int,
    val name: String?,
    val style: String?,
    override val points: List<ClickablePoint>
) : ClickableSticker() {

    /** A mention of the profile or the community given, named by the text when there is one. */
    constructor(ownerId: Int, name: String?, style: String?, profile: UserProfile?, group: Group?, points: List<ClickablePoint>) :
        this(ownerId, name ?: profile?.fullName ?: group?.name, style, points)

    override val type: StickerType get() = StickerType.MENTION

    /**
     * Stats record the mentioned owner id and the style, which may be null.
     */
    override fun toStatInfo() = ClickableStickerStatInfo.Builder(type.typeName).withIdValue(ownerId).withStyle(style).build()

    override fun serializeTo(s: Serializer) {
        s.writeInt(ownerId)
        s.writeString(name)
        s.writeString(style)
        s.writeList(points)
    }

    override fun equals(other: Any?) = other is ClickableMention && ownerId == other.ownerId &&
            name == other.name && style == other.style && points == other.points

    /**
     * Uses the same fields as equals. A null name or style hashes as 0.
     */
    override fun hashCode() = ((ownerId * 31 + (name?.hashCode() ?: 0)) * 31 + (style?.hashCode() ?: 0)) * 31 + points.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ClickableMention> {
            // Reads owner id, name, style, then points: the order serializeTo writes them. Null
            // points read as empty.
            override fun createFromSerializer(s: Serializer) = ClickableMention(s.readInt(), s.readString(), s.readString(),
                s.readList<ClickablePoint>(ClickablePoint::class.java.classLoader).orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<ClickableMention>(size)
        }

        val parser = ClickableMentionParser()
    }

    class ClickableMentionParser {
        /** A mention without an owner, or one that fails to read, is logged and dropped (null). */
        fun parse(json: JSONObject, profiles: SparseArray<UserProfile>, groups: SparseArray<Group>): ClickableMention? = try {
            // An absent "owner_id" also gives 0, which names no one, so the mention is dropped.
            val ownerId = json.optInt("owner_id")
            if (ownerId == 0) null else ClickableMention(
                ownerId,
                if (ownerId > 0) profiles[ownerId]?.fullName else groups[-ownerId]?.name,
                json.optString("style").takeIf { it.isNotEmpty() },
                areaParser.parse(json)
            )
        } catch (ex: Throwable) {
            L.error("Can't parse mention", ex)
            null
        }
    }
}
