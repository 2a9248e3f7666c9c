package com.vk.dto.gift

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/** A gift of the catalog: its id and the picture it is shown with. */
data class Gift(val id: Int, val thumb: String?) : Serializer.StreamParcelableAdapter() {

    /**
     * An absent or empty "thumb_256" gives a null thumb, so callers have only null to test.
     */
    constructor(json: JSONObject) : this(json.optInt("id"), json.optString("thumb_256").takeIf { it.isNotEmpty() })

    /**
     * The order must match createFromSerializer: id, then thumb.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(thumb)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Gift> {
            override fun createFromSerializer(s: Serializer) = Gift(s.readInt(), s.readString())
            override fun newArray(size: Int) = arrayOfNulls<Gift>(size)
        }
    }
}
