/*
 * Fetches communities by id. Negative engine ids are sent as positive API ids, and each reply is
 * stored under the negated id.
 */
package com.vk.im.engine.internal.api.groups

import android.util.SparseArray
import com.vk.im.engine.internal.api_commands.ImApiCmd
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.utils.collection.IntCollection
import org.json.JSONArray
import kotlin.math.abs

/** groups.getById; the engine keys communities by their negative id. */
class GroupsGetByIdApiCmd(private val ids: IntCollection, awaitNetwork: Boolean) :
    ImApiCmd<SparseArray<Group>>("groups.getById", awaitNetwork) {

    /**
     * Example: engine id -5 is sent as "5".
     */
    override fun params() = mapOf("group_ids" to ids.toList().joinToString(",") { abs(it).toString() }, "fields" to "can_message")

    override fun parse(response: Any) = SparseArray<Group>().also { groups ->
        val array = response as JSONArray
        for (i in 0 until array.length()) {
            val json = array.getJSONObject(i)
            // A reply id of 5 is stored as -5, matching the key the engine asked with.
            val id = -json.getInt("id")
            // When can_message is absent, it counts as 1, so the community is treated as able to
            // be messaged.
            groups.put(id, Group(id, json.optString("name"), json.optInt("can_message", 1) == 1))
        }
    }
}
