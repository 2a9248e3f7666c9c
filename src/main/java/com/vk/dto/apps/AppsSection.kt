/*
 * Parser builds a catalog section from JSON, and the section is stored through Serializer with its
 * view type kept as an ordinal. Sections are equal by id alone, so two loads of one section with
 * different apps compare as equal.
 */
package com.vk.dto.apps

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.ApiApplication
import org.json.JSONObject

/**
 * One section of the mini apps catalog: its apps and how the screen lays them out.
 */
class AppsSection(
    val id: String,
    val title: String,
    val hasMore: Boolean,
    val viewType: ViewType,
    val apps: List<ApiApplication>
) : Serializer.StreamParcelableAdapter() {

    /**
     * [key] is the server's "view_type"; an unknown one shows as a plain list.
     */
    enum class ViewType(val key: String) {
        LIST("list"),
        CAROUSEL("carousel"),
        CAROUSEL_BANNER("carousel_banner"),
        LIST_CAROUSEL("list_carousel"),
        BANNER("banner");

        companion object {
            /**
             * "carousel" gives CAROUSEL, while null or any key not in the list gives LIST.
             */
            fun of(key: String?) = values().firstOrNull { it.key == key } ?: LIST
        }
    }

    object Parser {
        fun fromJson(json: JSONObject): AppsSection {
            val items = json.optJSONArray("items")
            // Entries of "items" that are not JSON objects are skipped, and a missing array gives
            // no apps.
            val apps = (0 until (items?.length() ?: 0)).mapNotNull { items!!.optJSONObject(it)?.let(::ApiApplication) }
            // optString with a null fallback passes a missing "view_type" to of as null, which
            // chooses LIST.
            return AppsSection(
                json.optString("id"),
                json.optString("title"),
                json.optBoolean("has_more"),
                ViewType.of(json.optString("view_type", null)),
                apps
            )
        }
    }

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(title)
        s.writeBoolean(hasMore)
        // Stored by ordinal, so reading back depends on the constants keeping their order; an
        // ordinal out of range throws when read.
        s.writeInt(viewType.ordinal)
        s.writeStreamParcelableList(apps)
    }

    /**
     * Title, flag, view type and apps are ignored, to match hashCode, which uses only the id.
     */
    override fun equals(other: Any?) = other is AppsSection && other.id == id

    override fun hashCode() = id.hashCode()

    companion object {
        @JvmField
        val parser = Parser

        @JvmField
        val CREATOR = object : Serializer.Creator<AppsSection> {
            override fun createFromSerializer(s: Serializer) = AppsSection(
                s.readString() ?: "", s.readString() ?: "", s.readBoolean(), ViewType.values()[s.readInt()],
                s.readStreamParcelableList(ApiApplication.CREATOR) ?: emptyList()
            )

            override fun newArray(size: Int) = arrayOfNulls<AppsSection>(size)
        }
    }
}
