/*
 * Holds a single url as an Action. It is written as one string to the Serializer stream, read back
 * by CREATOR, and taken from the url key of a JSON object.
 */
package com.vk.dto.common.actions

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import org.json.JSONObject

class ActionOpenInternalVkUi(val url: String) : Action() {

    override fun serializeTo(s: Serializer) {
        s.writeString(url)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionOpenInternalVkUi> {

            override fun newArray(size: Int): Array<ActionOpenInternalVkUi?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): ActionOpenInternalVkUi {
                return ActionOpenInternalVkUi(s.readString()!!)
            }
        }

        fun parse(jo: JSONObject): ActionOpenInternalVkUi? {
            val url = jo.optString("url")
            // An empty url yields null instead of an instance with an empty url.
            if (url == null || url.isEmpty())
                return null
            return ActionOpenInternalVkUi(url)
        }
    }
}
