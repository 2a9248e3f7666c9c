/*
 * Holds a group's events and chats lists, parsed from a JSON object.
 */
package com.vk.dto.group

import com.vk.dto.common.data.VKList
import org.json.JSONObject

class GroupDetails(
        events: VKList<Group>?,
        chats: VKList<GroupChat>?
) {

    private val events: VKList<Group>?
    private val chats: VKList<GroupChat>?

    fun getEvents() = events

    fun getChats() = chats

    init {
        this.events = events
        this.chats = chats
    }

    companion object {
        /**
         * A null json, or a missing "events" or "chats" object, gives null for that list instead
         * of an empty one.
         */
        fun fromJson(json: JSONObject?): GroupDetails {
            return GroupDetails(
                    json?.optJSONObject("events")?.let { VKList<Group>(it, Group.PARSER) },
                    json?.optJSONObject("chats")?.let { VKList<GroupChat>(it, GroupChat.CREATOR.jsonParser) }
            )
        }
    }

}
