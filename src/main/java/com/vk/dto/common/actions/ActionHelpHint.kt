/*
 * Wraps a Hint as an Action so it can be written to and read from a Serializer stream, or built
 * from a JSON object that has a help_hint entry. The hint is the only value in the stream.
 */
package com.vk.dto.common.actions

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import com.vk.dto.hints.Hint
import org.json.JSONObject

class ActionHelpHint(val hint: Hint) : Action() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(hint)
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<ActionHelpHint> {

            override fun newArray(size: Int): Array<ActionHelpHint?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): ActionHelpHint {
                return ActionHelpHint(s.readStreamParcelable<Hint>(Hint::class.java.classLoader)!!)
            }
        }

        fun parse(jo: JSONObject): ActionHelpHint? {
            return if (jo.has("help_hint")) {
                val hintJo = jo.optJSONObject("help_hint")
                // If help_hint is present but Hint.parse cannot produce a Hint from it, this
                // throws instead of returning null.
                val hint = Hint.parse(hintJo)!!
                ActionHelpHint(hint)
            } else {
                null
            }
        }
    }
}
