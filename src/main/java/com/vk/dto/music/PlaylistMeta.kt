/*
 * Carries one flag, isCompat, which is true only when the JSON "view" value equals "compact". It
 * round-trips through a Serializer stream as a single boolean.
 */
package com.vk.dto.music

import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import com.vk.dto.common.data.jsonObj
import org.json.JSONObject

data class PlaylistMeta(val isCompat: Boolean = false) : Serializer.StreamParcelableAdapter(), JSONSerialize {

    /**
     * Private, so stream reading goes through CREATOR.
     */
    private constructor(serializer: Serializer) : this(serializer.readBoolean())

    /**
     * getString throws JSONException when "view" is missing; any other value, such as "list",
     * gives false.
     */
    constructor(json: JSONObject) : this("compact" == json.getString("view"))

    override fun serializeTo(s: Serializer) {
        s.writeBoolean(isCompat)
    }

    override fun toJson(): JSONObject {
        return jsonObj {
            // A non-compact flag writes null for "view", so no view name other than "compact" is
            // produced.
            putValue("view", if (isCompat) "compact" else null)
        }
    }

    companion object Parcelable {

        @JvmField
        val CREATOR = object : Serializer.Creator<PlaylistMeta> {

            override fun newArray(size: Int): Array<PlaylistMeta?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(serializer: Serializer): PlaylistMeta {
                return PlaylistMeta(serializer)
            }
        }

        @JvmField
        val jsonParser = object : JsonParser<PlaylistMeta>() {
            override fun parse(json: JSONObject): PlaylistMeta {
                return PlaylistMeta(json)
            }
        }
    }
}
