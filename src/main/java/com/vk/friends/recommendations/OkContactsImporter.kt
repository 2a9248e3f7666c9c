/*
 * Makes two Odnoklassniki SDK requests with no parameters, one after another on the calling thread
 * and waiting for each: the current user first, then the friend list.
 */
package com.vk.friends.recommendations

import com.vk.dto.common.Contact
import com.vk.utils.ContactImportUtils
import org.json.JSONArray
import org.json.JSONObject
import ru.ok.android.sdk.Odnoklassniki
import java.util.ArrayList
import java.util.concurrent.Callable

/**
 * Builds the Odnoklassniki friend list as a Result, tagged with the current user's uid.
 */
object OkContactsImporter : Callable<ContactImportUtils.Result> {
    override fun call(): ContactImportUtils.Result {
        val contacts = ArrayList<Contact>()
        // Only the uid field is read; a malformed response or a missing field throws JSONException
        // out of call.
        val currentUser = JSONObject(Odnoklassniki.getInstance().request("users.getCurrentUser", emptyMap(), null)).getString("uid")
        val friends = JSONArray(Odnoklassniki.getInstance().request("friends.get", emptyMap(), null))
        val count = friends.length()
        for (i in 0 until count) {
            val friendId = friends.getString(i)
            if (friendId != null) {
                // The friend id fills both Contact fields; for example, id "123" becomes
                // Contact("123", ["123"]).
                contacts.add(Contact(friendId, listOf(friendId)))
            }
        }
        return ContactImportUtils.Result("odnoklassniki", currentUser, contacts)
    }
}
