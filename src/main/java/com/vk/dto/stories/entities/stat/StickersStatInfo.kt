/*
 * Describes a sticker placed in a story for statistics by id, pack id and an optional type and
 * style. It is serialized in field order and exported as JSON.
 */
package com.vk.dto.stories.entities.stat

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * Without an equals override, instances compare by identity.
 */
class StickersStatInfo(
    private val type: String?,
    private val id: Int,
    private val packId: Int,
    private val style: String? = null
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeInt(id)
        s.writeInt(packId)
        s.writeString(style)
    }

    /**
     * id and pack_id are always written, while type and style appear only when non-null.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("id", id)
            put("pack_id", packId)
            type?.let { put("type", type) }
            style?.let { put("style", style) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StickersStatInfo> {
            override fun createFromSerializer(s: Serializer) = StickersStatInfo(
                s.readString(),
                s.readInt(),
                s.readInt(),
                s.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<StickersStatInfo>(size)
        }
    }
}
