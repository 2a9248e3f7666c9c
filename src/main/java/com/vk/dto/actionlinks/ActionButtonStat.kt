/*
 * Holds click and view counts for one action link together with the link itself. It is built from
 * a JSON object or from a Serializer stream. serializeTo writes clicks, views and then the link,
 * which is the same order the stream constructor reads them.
 */
package com.vk.dto.actionlinks

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class ActionButtonStat : Serializer.StreamParcelableAdapter {
    val clicks: Int
    val views: Int
    val link: ActionLink

    /**
     * Gives clicks per view as a fraction, and zero views give 0 instead of a division by zero;
     * for example, 3 clicks over 12 views gives 0.25.
     */
    val clickRate: Float
        get() = if (views == 0) 0f else clicks.toFloat() / views.toFloat()

    constructor(serializer: Serializer) {
        clicks = serializer.readInt()
        views = serializer.readInt()
        // The !! makes a stream holding a null link throw here instead of building a stat without
        // a link.
        link = serializer.readStreamParcelable(ActionLink::class.java.classLoader)!!
    }

    constructor(json: JSONObject) {
        clicks = json.optInt("clicks")
        views = json.optInt("views")
        link = ActionLink(json.optJSONObject("link"))
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(clicks)
        s.writeInt(views)
        s.writeStreamParcelable(link)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionButtonStat> {
            override fun createFromSerializer(serializer: Serializer): ActionButtonStat {
                return ActionButtonStat(serializer)
            }

            override fun newArray(size: Int): Array<ActionButtonStat?> {
                return arrayOfNulls(size)
            }
        }

        init {
            object : JsonParser<Any>() {
                override fun parse(json: JSONObject): Any {
                    return ActionButtonStat(json)
                }
            }
        }
    }
}
