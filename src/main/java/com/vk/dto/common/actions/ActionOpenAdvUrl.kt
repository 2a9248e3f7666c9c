/*
 * Gives ad links their own Action type but stores exactly what ActionOpenUrl stores. Its stream
 * format, read order and JSON rules therefore match the parent's.
 */
package com.vk.dto.common.actions

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * Ссылка на рекламу, ничего не добавляет к ActionOpenUrl никакой уникальной информации.
 */
class ActionOpenAdvUrl(url: String, target: ActionOpenUrl.Target = ActionOpenUrl.Target.default_) : ActionOpenUrl(url, target) {

    /**
     * This delegates unchanged, so the stream holds the url and then the target ordinal.
     * createFromSerializer reads them back in that same order.
     */
    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionOpenAdvUrl> {

            override fun newArray(size: Int): Array<ActionOpenAdvUrl?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): ActionOpenAdvUrl {
                return ActionOpenAdvUrl(
                    s.readString()!!,
                    ActionOpenUrl.Target.values()[s.readInt()]
                )
            }
        }

        fun parse(jo: JSONObject): ActionOpenAdvUrl? {
            val targetStr = jo.optString("target")
            // Matching is by exact enum name. A missing or unknown target makes parse return null
            // rather than falling back to default_.
            val target = ActionOpenUrl.Target.values().find { it.name.toString() == targetStr }
            val url = jo.optString("url")
            if (url == null || url.isEmpty() || target == null)
                return null
            return ActionOpenAdvUrl(url, target)
        }
    }
}
