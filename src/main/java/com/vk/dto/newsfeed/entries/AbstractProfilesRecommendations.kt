/*
 * Describes a newsfeed entry that carries a list of recommended profiles, along with two nested
 * value types: an info card and tracking data. Each nested type writes its fields to a Serializer
 * in a fixed order. Each rebuilds itself through a CREATOR that reads the same fields in the same
 * order, so any change to serializeTo must be mirrored in createFromSerializer. InfoCard can also
 * be built from a JSON object through parse. Subclasses supply every abstract property.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.extensions.JsonObjectExt
import com.vk.core.extensions.toStringArray
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import com.vk.dto.common.Image
import com.vk.dto.common.RecommendedProfile
import org.json.JSONObject

/**
 * Subclasses may narrow trackData or infoCard to non-null, and nextFrom is a var, so implementers
 * must allow it to be reassigned after construction.
 */
abstract class AbstractProfilesRecommendations : NewsEntry() {
    abstract val profileId: Int
    abstract val date: Long
    abstract val trackData: AbstractProfilesRecommendations.TrackData?
    abstract val infoCard: AbstractProfilesRecommendations.InfoCard?
    abstract val items: ArrayList<RecommendedProfile>
    abstract val title: String?
    abstract val type: String
    abstract var nextFrom: String?

    class InfoCard(
        val template: Template?,
        val position: Int,
        val title: String?,
        val descriptions: Array<String>?,
        val buttonText: String?,
        val icon: Image?,
        val action: Action?,
        val trackCode: String
    ) : Serializer.StreamParcelableAdapter() {

        // This field order is the stored format. The template is kept by enum name, or null when
        // absent, and createFromSerializer reads the same eight values back in this order.
        override fun serializeTo(s: Serializer) {
            s.writeString(template?.name)
            s.writeInt(position)
            s.writeString(title)
            s.writeStringArray(descriptions)
            s.writeString(buttonText)
            s.writeStreamParcelable(icon)
            s.writeStreamParcelable(action)
            s.writeString(trackCode)
        }

        // The exact javaClass check means subclasses are never equal to an InfoCard. Only
        // template, position, title, buttonText, action and trackCode are compared, so cards that
        // differ only in descriptions or icon are equal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != AbstractProfilesRecommendations.InfoCard::class.java) return false
            other as AbstractProfilesRecommendations.InfoCard
            if (template != other.template) return false
            if (position != other.position) return false
            if (title != other.title) return false
            if (buttonText != other.buttonText) return false
            if (action != other.action) return false
            if (trackCode != other.trackCode) return false
            return true
        }

        // Hashes the same six fields that equals compares, so equal cards hash equally. The
        // template hash is offset by 17, and each null field contributes 0.
        override fun hashCode(): Int {
            var result = (template?.hashCode() ?: 0) + 17
            result = 31 * result + position
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (buttonText?.hashCode() ?: 0)
            result = 31 * result + (action?.hashCode() ?: 0)
            result = 31 * result + trackCode.hashCode()
            return result
        }

        // descriptions is printed with contentToString because an array's default toString shows
        // only its identity.
        override fun toString(): String {
            return "InfoCard(template=$template, position=$position, title=$title, descriptions=${descriptions?.contentToString()}, buttonText=$buttonText, icon=$icon, action=$action, trackCode=$trackCode)"
        }

        companion object {
            /**
             * Builds a card from JSON. For example, {"template":"default_","position":2} gives
             * position 2, while {"template":"other","position":2} gives a null template and
             * position -1.
             */
            fun parse(jsonObject: JSONObject): InfoCard {
                val templateString = jsonObject.optString("template")
                // Matching is against exact constant names, so case or spelling differences give
                // null.
                val template = Template.values().firstOrNull { templateString == it.name }
                // position is only read for a known template
                val position = if (template != null) JsonObjectExt.optInt(
                    jsonObject,
                    "position",
                    -1
                ) else -1
                // title falls back to null explicitly, while buttonText and trackCode fall back to
                // the empty string that org.json optString returns for a missing key.
                val title = jsonObject.optString("title", null)
                val descriptions = jsonObject.optJSONArray("descriptions")?.toStringArray()
                val buttonText = jsonObject.optString("button_text")
                // icon is read from a JSON array, not an object.
                val icon = jsonObject.optJSONArray("icon")?.let { Image(it) }
                val action = jsonObject.optJSONObject("action")?.let { Action.fromJson(it) }
                val trackCode = jsonObject.optString("track_code")
                return InfoCard(
                    template,
                    position,
                    title,
                    descriptions,
                    buttonText,
                    icon,
                    action,
                    trackCode
                )
            }

            @JvmField
            val CREATOR: Serializer.Creator<AbstractProfilesRecommendations.InfoCard> =
                object : Serializer.Creator<AbstractProfilesRecommendations.InfoCard> {
                    public override fun newArray(size: Int): kotlin.Array<AbstractProfilesRecommendations.InfoCard?> {
                        return arrayOfNulls(size)
                    }

                    // Reads values in exactly the order serializeTo writes them. trackCode is
                    // asserted non-null, so a stream holding null there throws.
                    public override fun createFromSerializer(s: Serializer): AbstractProfilesRecommendations.InfoCard {
                        // The template name is read first and mapped back by name, and a null or
                        // unknown name yields a null template.
                        val templateName = s.readString()
                        return AbstractProfilesRecommendations.InfoCard(
                            AbstractProfilesRecommendations.InfoCard.Template.values()
                                .firstOrNull { it.name == templateName },
                            s.readInt(),
                            s.readString(),
                            s.readStringArray(),
                            s.readString(),
                            s.readStreamParcelable(Image::class.java.classLoader) as Image?,
                            s.readStreamParcelable(Action::class.java.classLoader) as Action?,
                            s.readString()!!
                        )
                    }
                }
        }

        // Constant names are the literal strings matched in JSON and stored in serialized data, so
        // renaming one changes parsing and stops earlier serialized cards from restoring their
        // template.
        enum class Template {
            import_,
            default_
        }
    }

    /**
     * All four fields are var, so tracking values can be updated after the object is created.
     */
    class TrackData(
        var trackCode: String?,
        var listPosition: Int,
        var time: Int,
        var referer: String?
    ) : Serializer.StreamParcelableAdapter() {

        /**
         * Used when only a track code is known: listPosition and time start at 0 and referer at
         * null.
         */
        constructor(trackCode: String?) : this(trackCode, 0, 0, null)

        /**
         * Writes four values in the order createFromSerializer reads them back.
         */
        override fun serializeTo(s: Serializer) {
            s.writeString(trackCode)
            s.writeInt(listPosition)
            s.writeInt(time)
            s.writeString(referer)
        }

        /**
         * Equality is structural over all four fields and uses an is check, so subclass instances
         * can compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrackData) return false
            return trackCode == other.trackCode && listPosition == other.listPosition
                    && time == other.time && referer == other.referer
        }

        override fun hashCode(): Int {
            var result = trackCode?.hashCode() ?: 0
            result = 31 * result + listPosition
            result = 31 * result + time
            // For a nullable receiver this resolves to Kotlin's extension, which returns 0 for
            // null instead of throwing.
            result = 31 * result + referer.hashCode()
            return result
        }

        override fun toString(): String {
            return "TrackData(trackCode=$trackCode, listPosition=$listPosition, time=$time, referer=$referer)"
        }

        companion object {
            @JvmField
            val CREATOR: Serializer.Creator<TrackData> =
                object : Serializer.Creator<TrackData> {
                    public override fun newArray(size: Int): Array<TrackData?> {
                        return arrayOfNulls(size)
                    }

                    public override fun createFromSerializer(s: Serializer): TrackData {
                        return TrackData(
                            s.readString(),
                            s.readInt(),
                            s.readInt(),
                            s.readString()
                        )
                    }
                }
        }
    }

}
