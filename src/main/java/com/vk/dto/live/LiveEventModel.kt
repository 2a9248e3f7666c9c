/*
 * Holds one event of a live stream and passes between Android components as a Parcelable. The JSON
 * constructor reads the event's own fields, while the owner, live id, arrival time and sender
 * profiles come from the caller. writeToParcel and the private Parcel constructor keep one field
 * order, so both must change together. user and group are mutable, so a sender can be filled in
 * after the event is built.
 */
package com.vk.dto.live

import android.os.Parcel
import android.os.Parcelable
import com.vk.dto.common.Model
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import org.json.JSONObject

/**
 * One event of a live video's stream: a comment, a gift, a join and so on ("type"), who sent it
 * (a user, or a community for a negative id) and when it arrived here ([time], in ms).
 */
class LiveEventModel(
    val type: String,
    val id: Int,
    val fromId: Int,
    val text: String?,
    val date: Int,
    val ownerId: Int,
    val liveId: Int,
    val time: Long,
    var user: UserProfile?,
    var group: Group?
) : Model(), Parcelable {

    /**
     * The sender is from_id, or user_id when from_id is absent, and 0 with neither; empty text
     * becomes null.
     */
    constructor(json: JSONObject, ownerId: Int, liveId: Int, time: Long, user: UserProfile?, group: Group?) : this(
        json.optString("type"),
        json.optInt("id"),
        json.optInt("from_id", json.optInt("user_id")),
        json.optString("text").takeIf { it.isNotEmpty() },
        json.optInt("date"),
        ownerId,
        liveId,
        time,
        user,
        group
    )

    /**
     * A null type read from the parcel becomes an empty string, since type is non-null.
     */
    private constructor(p: Parcel) : this(
        p.readString() ?: "", p.readInt(), p.readInt(), p.readString(), p.readInt(), p.readInt(), p.readInt(), p.readLong(),
        p.readParcelable(UserProfile::class.java.classLoader), p.readParcelable(Group::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeInt(id)
        dest.writeInt(fromId)
        dest.writeString(text)
        dest.writeInt(date)
        dest.writeInt(ownerId)
        dest.writeInt(liveId)
        dest.writeLong(time)
        dest.writeParcelable(user, flags)
        dest.writeParcelable(group, flags)
    }

    override fun describeContents() = 0

    /**
     * Prints only type, id and sender, leaving out text and profiles.
     */
    override fun toString() = "LiveEventModel(type=$type, id=$id, fromId=$fromId)"

    companion object CREATOR : Parcelable.Creator<LiveEventModel> {
        override fun createFromParcel(p: Parcel) = LiveEventModel(p)
        override fun newArray(size: Int) = arrayOfNulls<LiveEventModel>(size)
    }
}
