/*
 * Defines a concrete recommendation entry that pairs a header with a list of recommended profiles.
 * It is built either from feed JSON through parse, which hands each item to
 * RecommendedProfileFactory keyed by the entry type, or from a Serializer through CREATOR. CREATOR
 * reads fields in the exact order serializeTo writes them. The title comes from the header, and
 * the ids and layout type are derived from type alone. Header is a nested value type with its own
 * JSON and serializer round trip.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import com.vk.dto.common.Image
import com.vk.dto.common.RecommendedProfile
import com.vk.newsfeed.profiles.factory.RecommendedProfileFactory
import org.json.JSONArray
import org.json.JSONObject

/**
 * trackData is declared non-null here, narrowing the nullable abstract property.
 */
class ActionableProfilesRecommendations(
    override val type: String,
    val header: Header,
    override val date: Long,
    override var nextFrom: String?,
    override val items: ArrayList<RecommendedProfile>,
    override val profileId: Int,
    override val infoCard: AbstractProfilesRecommendations.InfoCard?,
    override val trackData: AbstractProfilesRecommendations.TrackData
) : AbstractProfilesRecommendations() {

    /**
     * Delegates to the header, so the title is null only when the header's title is null.
     */
    override val title: String?
        get() = header.title

    /**
     * Writes eight values in a fixed order. The items list goes through writeStreamParcelableList
     * and is read back with readArrayList using RecommendedProfile.CREATOR.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeStreamParcelable(header)
        s.writeLong(date)
        s.writeString(nextFrom)
        s.writeStreamParcelableList(items)
        s.writeInt(profileId)
        s.writeStreamParcelable(infoCard)
        s.writeStreamParcelable(trackData)
    }

    /**
     * Only type, header, date and infoCard take part in equality; items, nextFrom, profileId and
     * trackData are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionableProfilesRecommendations) return false
        if (type != other.type) return false
        if (header != other.header) return false
        if (date != other.date) return false
        val card = infoCard ?: return false
        if (card != other.infoCard) return false
        return true
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + type.hashCode()
        result = 31 * result + header.hashCode()
        // infoCard adds a term only when present, so a null card leaves the running hash unchanged
        // at this step.
        infoCard?.let { result = 31 * result + it.hashCode() }
        result = 31 * result + date.hashCode()
        return result
    }

    override fun toString(): String {
        return "ActionableProfilesRecommendations(type=$type, header=$header, date=$date, nextFrom=$nextFrom, items=$items," +
                " profileId=$profileId, infoCard=$infoCard, trackData=$trackData)"
    }

    /**
     * Built from type alone: type "friends" gives "user_rec_friends", so two entries of the same
     * type share the same id.
     */
    override val fullId: String
        get() = "user_rec_$type"

    override val id: String
        get() = fullId

    override val layoutType: Int
        get() = if (type == "holiday_friends") 31 else 13

    /**
     * All four fields are nullable, and serializeTo and createFromSerializer must keep the order
     * title, subtitle, image, action.
     */
    class Header(val title: String?, val subtitle: String?, val image: Image?, val action: Action?): Serializer.StreamParcelable {
        override fun serializeTo(s: Serializer) {
            s.writeString(title)
            s.writeString(subtitle)
            s.writeStreamParcelable(image)
            s.writeStreamParcelable(action)

        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Header) return false

            return title == other.title && subtitle == other.subtitle && image == other.image && action == other.action
        }

        /**
         * Uses Kotlin's nullable hashCode extension, so null fields count as 0, and a header with
         * all four null hashes to 0.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + subtitle.hashCode()
            result = 31 * result + image.hashCode()
            result = 31 * result + action.hashCode()
            return result
        }

        override fun toString(): String {
            return "Header(title=$title, subtitle=$subtitle, image=$image, action=$action)"
        }

        companion object {
            /**
             * Accepts a null object, giving null title, subtitle and image and passing null to
             * Action.fromJson. For a present object, a missing title or subtitle becomes an empty
             * string.
             */
            fun parse(jsonObject: JSONObject?) : Header
            {
                val title = jsonObject?.optString("title")
                val subtitle = jsonObject?.optString("subtitle")
                val image = jsonObject?.optJSONArray("image")?.let { Image(it) }
                val actionObject = jsonObject?.optJSONObject("action")
                val action = Action.fromJson(actionObject)
                return Header(title, subtitle, image, action)
            }

            @JvmField
            val CREATOR =
                object: Serializer.Creator<Header> {
                    override fun newArray(size: Int): Array<Header?> {
                        return arrayOfNulls(size)
                    }

                    // Reads the four values in the same order serializeTo writes them.
                    override fun createFromSerializer(s: Serializer): Header {
                        return Header(
                            s.readString(),
                            s.readString(),
                            s.readStreamParcelable<Image>(Image::class.java.classLoader),
                            s.readStreamParcelable(Action::class.java.classLoader) as Action?
                        )
                    }
                }
        }
    }

    companion object {
        /**
         * type is read first because RecommendedProfileFactory uses it to build every item. A
         * missing next_from yields an empty string rather than null.
         */
        fun parse(jsonObject: JSONObject): ActionableProfilesRecommendations {
            val type = jsonObject.optString("type")
            val header = Header.parse(jsonObject.optJSONObject("header"))
            val date = jsonObject.optLong("date")
            val nextFrom = jsonObject.optString("next_from")
            // getJSONArray throws JSONException when "items" is absent, so that key must be
            // present.
            val items: JSONArray? = jsonObject.getJSONArray("items")
            // Presizes the list to the JSON array length.
            val itemsList: ArrayList<RecommendedProfile> = if (items != null) ArrayList(items.length()) else ArrayList()
            if (items != null) {
                val length = items.length()
                for (i in 0 until length) {
                    // Non-object elements are skipped, so the list can be shorter than the JSON
                    // array.
                    val jso = items.optJSONObject(i) ?: continue
                    itemsList.add(RecommendedProfileFactory.create(type, jso))
                }
            }
            val infoCard = jsonObject.optJSONObject("info_card")?.let {
                InfoCard.parse(it)
            }
            // Only the track code comes from JSON; listPosition and time start at 0 and referer at
            // null.
            val trackData = TrackData(jsonObject.optString("track_code"))
            // A missing profile_id gives 0.
            val profileId = jsonObject.optInt("profile_id")

            return ActionableProfilesRecommendations(
                type,
                header,
                date,
                nextFrom,
                itemsList,
                profileId,
                infoCard,
                trackData
            )
        }

        @JvmField
        val CREATOR: Serializer.Creator<ActionableProfilesRecommendations> =
            object : Serializer.Creator<ActionableProfilesRecommendations> {
                public override fun newArray(size: Int): Array<ActionableProfilesRecommendations?> {
                    return arrayOfNulls(size)
                }

                // type, header, items and trackData are asserted non-null, so a stream holding
                // null in any of them throws on read, while infoCard may stay null.
                public override fun createFromSerializer(s: Serializer): ActionableProfilesRecommendations {
                    return ActionableProfilesRecommendations(
                        s.readString()!!,
                        s.readStreamParcelable<Header>(Header::class.java.classLoader)!!,
                        s.readLong(),
                        s.readString(),
                        s.readArrayList(RecommendedProfile.CREATOR)!!,
                        s.readInt(),
                        s.readStreamParcelable<InfoCard>(AbstractProfilesRecommendations.InfoCard::class.java.classLoader),
                        s.readStreamParcelable<TrackData>(AbstractProfilesRecommendations.TrackData::class.java.classLoader)!!
                    )
                }
            }
    }
}
