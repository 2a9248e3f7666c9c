/*
 * Holds button data made of a title and a section id, which is written to and rebuilt from a
 * Serializer stream and compared by value. serializeTo and createFromSerializer must keep the same
 * field order, title then sectionId, because the stream carries no field names.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer

class CatalogButtonSwitchSection(
    val title: String,
    val sectionId: String
) : CatalogButton() {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(sectionId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CatalogButtonSwitchSection) return false
        if (title != other.title) return false
        if (sectionId != other.sectionId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + sectionId.hashCode()
        return result
    }

    override fun toString(): String {
        return "CatalogButtonSwitchSection(title=$title, sectionId=$sectionId)"
    }

    companion object CREATOR : Serializer.Creator<CatalogButtonSwitchSection> {
        override fun createFromSerializer(s: Serializer): CatalogButtonSwitchSection {
            // A null string read from the stream becomes an empty string, so a null title or
            // section id never survives a round trip and comes back as "".
            return CatalogButtonSwitchSection(
                title = s.readString().orEmpty(),
                sectionId = s.readString().orEmpty()
            )
        }

        override fun newArray(size: Int): Array<CatalogButtonSwitchSection?> = arrayOfNulls(size)
    }
}
