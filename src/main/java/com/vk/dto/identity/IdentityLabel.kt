/*
 * Names a category for identity entries: a saved label is keyed by a numeric id, a new one by its
 * name. It round-trips through JSON and the serializer stream, with id written before name.
 */
package com.vk.dto.identity

import com.vk.core.serialize.Serializer
import org.json.JSONObject
import java.util.Locale

class IdentityLabel(
    val id: Int, // 0 if new
    val name: String
) : Serializer.StreamParcelableAdapter() {

    constructor(json: JSONObject) : this(
        id = json.optInt("id", 0), // 0 if new
        name = json.getString("name")
    )

    constructor(serializer: Serializer) : this(
        id = serializer.readInt(),
        name = serializer.readString()!!
    )

    /**
     * Any id of zero or below counts as new, not just the 0 used for unsaved labels.
     */
    val isNew: Boolean get() = id <= 0

    /**
     * The id key is written only when positive, so a new label prints as just its name.
     */
    private fun toJson(): JSONObject {
        return JSONObject().apply {
            if (id > 0) {
                put("id", id)
            }
            put("name", name)
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(id)
        serializer.writeString(name)
    }

    override fun toString(): String {
        return toJson().toString()
    }

    // New labels match by name ignoring case, saved labels match by id
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other === this) return true
        if (other::class.java != this::class.java) return false

        val that = other as IdentityLabel
        // A new label never equals a saved one. For example, (0, "Home") and (0, "home") are
        // equal, and (5, "Home") and (5, "Work") are equal, but (0, "Home") and (5, "Home") are
        // not.
        return if (isNew && that.isNew) {
            name.lowercase(Locale.getDefault()) == that.name.lowercase(Locale.getDefault())
        } else {
            !isNew && !that.isNew && id == that.id
        }
    }

    /**
     * Mirrors equals so that equal labels hash alike: new labels hash the lowercased name and
     * saved labels hash the id.
     */
    override fun hashCode(): Int {
        return if (isNew) name.lowercase(Locale.getDefault()).hashCode() else id
    }

    companion object {

        @JvmField val CREATOR = object : Serializer.Creator<IdentityLabel> {
            override fun createFromSerializer(serializer: Serializer) = IdentityLabel(serializer)
            override fun newArray(size: Int) = arrayOfNulls<IdentityLabel?>(size)
        }
    }
}
