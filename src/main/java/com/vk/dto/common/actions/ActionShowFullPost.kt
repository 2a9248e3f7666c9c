package com.vk.dto.common.actions

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import org.json.JSONObject

/**
 * Opens the whole post the item belongs to; the action carries no data of its own.
 */
class ActionShowFullPost : Action() {

    /**
     * Writes nothing, so createFromSerializer reads nothing back.
     */
    override fun serializeTo(s: Serializer) {}

    /**
     * With no state, every instance equals every other, so hashCode is the constant 0 to match.
     */
    override fun equals(other: Any?) = other is ActionShowFullPost

    override fun hashCode() = 0

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionShowFullPost> {
            override fun createFromSerializer(s: Serializer) = ActionShowFullPost()

            override fun newArray(size: Int) = arrayOfNulls<ActionShowFullPost>(size)
        }

        @Suppress("UNUSED_PARAMETER")
        fun parse(json: JSONObject) = ActionShowFullPost()
    }
}
