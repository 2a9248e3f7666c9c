/*
 * Builds a match widget from a feed JSON object, or restores it from a Serializer stream, and
 * writes it back out. Both constructors let the Widget base read its part first. serializeTo
 * writes the base fields and then match and branding, so the stream constructor must read those
 * two in that order.
 */
package com.vk.dto.newsfeed.entries.widget

import com.vk.api.widget.WidgetBranding
import com.vk.core.serialize.Serializer
import org.json.JSONException
import org.json.JSONObject

class WidgetMatch : Widget {

    val match: Match?
    val branding: WidgetBranding?

    @Throws(JSONException::class)
    constructor(json: JSONObject) : super(json) {
        // getJSONObject throws JSONException when "data" or "match" is missing, so both are
        // required. "brand" comes from optJSONObject, which gives null when the key is absent.
        json.getJSONObject("data").run {
            match = Match(getJSONObject("match"))
            branding = WidgetBranding.parse(optJSONObject("brand"))
        }
    }

    constructor(serializer: Serializer) : super(serializer) {
        match = serializer.readStreamParcelable(Match::class.java.classLoader) as Match?
        branding = serializer.readStreamParcelable(WidgetBranding::class.java.classLoader) as WidgetBranding?
    }

    override fun serializeTo(serializer: Serializer) {
        super.serializeTo(serializer)
        serializer.writeStreamParcelable(match)
        serializer.writeStreamParcelable(branding)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetMatch> {
            override fun createFromSerializer(s: Serializer) = WidgetMatch(s)
            override fun newArray(size: Int) = arrayOfNulls<WidgetMatch>(size)
        }
    }
}
