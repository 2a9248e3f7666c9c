/*
 * Holds one feed block of recommended profiles and reads it from JSON or from a stream. parse
 * builds each item through RecommendedProfileFactory with the block's type. The CREATOR reads the
 * fields back in the order serializeTo writes them. The type also forms the id, and equality
 * compares type, date and items only.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.dto.common.RecommendedProfile
import com.vk.newsfeed.profiles.factory.RecommendedProfileFactory
import org.json.JSONObject

/**
 * A feed block of people or authors to follow ("user_rec", "authors_rec"): a title and the
 * recommended profiles, with the cursor of the next page. One block per type, as its id says.
 */
class ProfilesRecommendations(
    override val type: String,
    override val title: String?,
    override val date: Long,
    override var nextFrom: String?,
    override val items: ArrayList<RecommendedProfile>,
    override val profileId: Int,
    override val infoCard: AbstractProfilesRecommendations.InfoCard?,
    override val trackData: AbstractProfilesRecommendations.TrackData
) : AbstractProfilesRecommendations() {

    override val layoutType: Int
        get() = 13

    /**
     * Type "authors_rec" gives "user_rec_authors_rec"; an absent type gives "user_rec_".
     */
    override val fullId: String
        get() = "user_rec_$type"

    override val id: String
        get() = fullId

    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(title)
        s.writeLong(date)
        s.writeString(nextFrom)
        s.writeStreamParcelableList(items)
        s.writeInt(profileId)
        s.writeStreamParcelable(infoCard)
        s.writeStreamParcelable(trackData)
    }

    /**
     * Title, cursor, profile id, info card and track data are left out, so a block that differs
     * only in nextFrom still equals the old one.
     */
    override fun equals(other: Any?) =
        this === other || other is ProfilesRecommendations && other.type == type && other.date == date && other.items == items

    /**
     * Hashes the same three fields as equals.
     */
    override fun hashCode() = (type.hashCode() * 31 + date.hashCode()) * 31 + items.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ProfilesRecommendations> {
            // The read order mirrors serializeTo field by field; a change to one must be made to
            // the other.
            override fun createFromSerializer(s: Serializer) = ProfilesRecommendations(
                s.readString()!!, s.readString(), s.readLong(), s.readString(),
                s.readArrayList(RecommendedProfile.CREATOR)!!, s.readInt(),
                s.readStreamParcelable<InfoCard>(InfoCard::class.java.classLoader),
                s.readStreamParcelable<TrackData>(TrackData::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<ProfilesRecommendations>(size)
        }

        /** Items that are not objects are skipped; a missing track code gives an empty one. */
        fun parse(json: JSONObject): ProfilesRecommendations {
            val type = json.optString("type")
            val array = json.optJSONArray("items")
            val items = ArrayList<RecommendedProfile>()
            for (i in 0 until (array?.length() ?: 0)) {
                // The block's type, not the item, decides how the factory reads each item.
                array!!.optJSONObject(i)?.let { items.add(RecommendedProfileFactory.create(type, it)) }
            }
            // Absent title and next_from give null, absent date and profile_id give 0, and a
            // missing info card gives null.
            return ProfilesRecommendations(type, json.optString("title", null), json.optLong("date"),
                json.optString("next_from", null), items, json.optInt("profile_id"),
                json.optJSONObject("info_card")?.let { InfoCard.parse(it) }, TrackData(json.optString("track_code")))
        }
    }
}
