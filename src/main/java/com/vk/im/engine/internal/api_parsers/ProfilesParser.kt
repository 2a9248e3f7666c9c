/*
 * Reads users, communities, contacts and emails from an answer into one ProfilesSimpleInfo. The
 * instance form serves the SDK with the raw answer text. The companion parse takes an already
 * unwrapped object and is called by the API commands. forEachObject lets an absent array count as
 * empty.
 */
package com.vk.im.engine.internal.api_parsers

import com.vk.api.sdk.VKApiResponseParser
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.users.User
import org.json.JSONArray
import org.json.JSONObject

/** Reads the profiles of an answer: "profiles" (users), "groups", "contacts" and "emails". */
class ProfilesParser : VKApiResponseParser<ProfilesSimpleInfo> {

    /**
     * The raw text is unwrapped from its response field before parsing; a missing field throws.
     */
    override fun parse(response: String) = parse(JSONObject(response).getJSONObject("response"))

    companion object {
        @JvmField
        val instance = ProfilesParser()

        fun parse(json: JSONObject) = ProfilesSimpleInfo().also { info ->
            json.optJSONArray("profiles").forEachObject {
                info.users.put(it.getInt("id"), User(it.getInt("id"), it.optString("first_name"), it.optString("last_name")))
            }
            json.optJSONArray("groups").forEachObject {
                // Communities are keyed by negated id: id 42 is stored as -42.
                val id = -it.getInt("id")
                // can_message defaults to 1, so a community without the field counts as able to
                // message.
                info.groups.put(id, Group(id, it.optString("name"), it.optInt("can_message", 1) == 1))
            }
            json.optJSONArray("contacts").forEachObject {
                val userId = it.optInt("user_id")
                val ownerId = it.optInt("owner_id")
                // A zero owner_id or user_id, which is also what optInt gives when the field is
                // absent, becomes null.
                info.contacts.put(it.getInt("id"), Contact(it.getInt("id"), it.optString("name"), it.optString("phone"),
                    if (ownerId == 0) null else ownerId, if (userId == 0) null else userId))
            }
            json.optJSONArray("emails").forEachObject {
                info.emails.put(it.getInt("id"), Email(it.getInt("id"), it.optString("address")))
            }
        }

        fun JSONArray?.forEachObject(action: (JSONObject) -> Unit) {
            if (this != null) for (i in 0 until length()) action(getJSONObject(i))
        }
    }
}
