/*
 * Pairs a url with a Target mode as an Action. The class is open so ActionOpenAdvUrl can reuse its
 * fields and stream format. The stream stores the url and then the Target ordinal. JSON parsing
 * needs a non-empty url and a target string that names an enum constant exactly.
 */
package com.vk.dto.common.actions

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import org.json.JSONObject

open class ActionOpenUrl(val url: String, val target: Target = Target.default_) : Action() {

    override fun serializeTo(s: Serializer) {
        s.writeString(url)
        // Target is stored by ordinal, so reordering or inserting constants changes how saved
        // streams decode. For example, authorize is written as 3 and read back through
        // values()[3].
        s.writeInt(target.ordinal)
    }

    enum class Target {
        // 0 external, 1 internal, 2 internal_hidden, 3 authorize, 4 default.
        external,
        internal,
        internal_hidden,
        authorize,
        default_
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionOpenUrl> {

            override fun newArray(size: Int): Array<ActionOpenUrl?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): ActionOpenUrl {
                return ActionOpenUrl(
                    s.readString()!!,
                    Target.values()[s.readInt()]
                )
            }
        }

        fun parse(jo: JSONObject): ActionOpenUrl? {
            val targetStr = jo.optString("target")
            val target = Target.values().find { it.name.toString() == targetStr }
            val url = jo.optString("url")
            if (url == null || url.isEmpty() || target == null)
                return null
            return ActionOpenUrl(url, target)
        }
    }
}
