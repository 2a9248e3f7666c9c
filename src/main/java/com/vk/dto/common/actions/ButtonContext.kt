/*
 * Holds an object id and two optional urls, and can be written to a Serializer or to an Android
 * Parcel through the same write path. As a data class it gets equals, hashCode and copy over all
 * three fields, including the private ones. parse never returns null.
 */
package com.vk.dto.common.actions

import android.os.Parcel
import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class ButtonContext(private val objectId: Long, private val originalUrl: String?, val viewUrl: String?) : Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        s.writeLong(objectId)
        s.writeString(originalUrl)
        s.writeString(viewUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parceling goes through the Serializer, so Parcel order follows the write order in serializeTo.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        serializeTo(Serializer.of(dest))
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ButtonContext> {

            override fun newArray(size: Int): Array<ButtonContext?> {
                return arrayOfNulls(size)
            }

            // This reads a long and then two strings, matching the write order in serializeTo. Any
            // mismatch would shift every later field.
            override fun createFromSerializer(s: Serializer): ButtonContext {
                return ButtonContext(
                        s.readLong(),
                        s.readString(),
                        s.readString()
                )
            }
        }

        fun parse(jo: JSONObject): ButtonContext {
            return ButtonContext(
                    jo.optLong("object_id"),
                    jo.optString("original_url"),
                    jo.optString("view_url")
            )
        }
    }
}
