package com.vk.dto.newsfeed

import android.os.Bundle
import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A link to leave the app by, with the extra parameters the away page is opened with.
 */
class AwayLink @JvmOverloads constructor(val url: String?, val bundle: Bundle? = null) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(url)
        s.writeBundle(bundle)
    }

    /**
     * Equality and hash use the url only, so two links that differ only in their parameters are
     * equal.
     */
    override fun equals(other: Any?) = other is AwayLink && other.url == url

    override fun hashCode() = url?.hashCode() ?: 0

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<AwayLink> {
            override fun createFromSerializer(s: Serializer) = AwayLink(s.readString(), s.readBundle(AwayLink::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<AwayLink>(size)
        }

        /**
         * The string values of the "away_params" object; null when there is none.
         */
        fun bundleFromJson(json: JSONObject): Bundle? {
            val params = json.optJSONObject("away_params") ?: return null
            return Bundle().apply {
                // Every value is stored as a string, so a number 5 becomes "5".
                params.keys().forEach { putString(it, params.optString(it)) }
            }
        }
    }
}
