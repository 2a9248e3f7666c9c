/*
 * Requests email dialogs by id and parses the reply array into a SparseArray keyed by id.
 */
package com.vk.im.engine.internal.api.emails

import android.util.SparseArray
import com.vk.im.engine.internal.api_commands.ImApiCmd
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.utils.collection.IntCollection
import org.json.JSONArray

/** messages.getEmails: the addresses of the email dialogs of the ids. */
class EmailsGetByIdApiCmd(private val ids: IntCollection, awaitNetwork: Boolean) :
    ImApiCmd<SparseArray<Email>>("messages.getEmails", awaitNetwork) {

    /**
     * The ids are sent comma-separated, for example "3,7".
     */
    override fun params() = mapOf("email_ids" to ids.toList().joinToString(","))

    override fun parse(response: Any) = SparseArray<Email>().also { emails ->
        val array = response as JSONArray
        for (i in 0 until array.length()) {
            val json = array.getJSONObject(i)
            // A missing id throws from getInt, while a missing address becomes an empty string.
            emails.put(json.getInt("id"), Email(json.getInt("id"), json.optString("address")))
        }
    }
}
