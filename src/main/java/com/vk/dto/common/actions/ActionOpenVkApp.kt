/*
 * Carries an optional target, url and ButtonContext as an Action, with value-style equality so
 * instances built from the same data compare equal. The stream holds target, url and then context,
 * and CREATOR reads them in that order. parse reads the same three values from JSON and parses
 * context only when it is a JSON object.
 */
package com.vk.dto.common.actions

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import org.json.JSONObject

class ActionOpenVkApp(private val target: String?, private val url: String?, val context: ButtonContext? = null) : Action() {

    override fun serializeTo(s: Serializer) {
        s.writeString(target)
        s.writeString(url)
        s.writeStreamParcelable(context)
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            // context is compared with ButtonContext's data-class equality, so all three of its
            // fields take part, including the private ones.
            other is ActionOpenVkApp -> target == other.target && url == other.url && context == other.context
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Null fields add 0, and each step multiplies by 31 before adding the next field. With all
        // three fields null the result is 0.
        var result = target?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (context?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ActionOpenVkApp(target=$target, url=$url, context=$context)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionOpenVkApp> {

            override fun newArray(size: Int): Array<ActionOpenVkApp?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): ActionOpenVkApp {
                return ActionOpenVkApp(
                    s.readString(),
                    s.readString(),
                    s.readStreamParcelable<ButtonContext>(ButtonContext::class.java.classLoader)
                )
            }
        }

        fun parse(jo: JSONObject): ActionOpenVkApp {
            val target = jo.optString("target")
            val url = jo.optString("url")
            // A missing or non-object context leaves buttonContext null.
            val buttonContext = jo.optJSONObject("context")?.let { ButtonContext.parse(it) }
            return ActionOpenVkApp(target, url, buttonContext)
        }
    }
}
