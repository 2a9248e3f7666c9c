package com.vk.dto.common.actions

import android.os.Parcel
import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * Being a data class, equality covers objectId, originalUrl and viewUrl, which ActionOpenVkApp's
 * equals relies on.
 */
data class ButtonContext(private val objectId: Long, private val originalUrl: String?, val viewUrl: String?) : Serializer.StreamParcelable {

    override fun a(s: Serializer) {
        s.a(objectId)
        s.a(originalUrl)
        s.a(viewUrl)
    }

    override fun describeContents(): Int {
        return Serializer.StreamParcelable.a.a(this)
    }

    /**
     * Parceling goes through the Serializer, so Parcel order follows the write order in a.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        Serializer.StreamParcelable.a.a(this, dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.c<ButtonContext> {

            override fun newArray(size: Int): Array<ButtonContext?> {
                return arrayOfNulls(size)
            }

            // The long is read first, then the two strings, matching the write.
            override fun a(s: Serializer): ButtonContext {
                return ButtonContext(
                        s.p(),
                        s.v(),
                        s.v()
                )
            }
        }

        /**
         * A missing object_id gives 0, and missing urls give empty strings.
         */
        fun parse(jo: JSONObject): ButtonContext {
            return ButtonContext(
                    jo.optLong("object_id"),
                    jo.optString("original_url"),
                    jo.optString("view_url")
            )
        }
    }
}
