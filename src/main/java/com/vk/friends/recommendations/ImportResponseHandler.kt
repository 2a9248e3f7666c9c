/*
 * Fills lists[0] in place, through the array shared via the constructor, with friends from a
 * Facebook Graph JSON array. Each contact takes its name from "name" and uses "id" as its only
 * identifier. A response error only posts an error toast to the UI thread and adds nothing.
 */
package com.vk.friends.recommendations

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.vk.dto.common.Contact
import com.vtosters.lite.ViewUtils
import org.json.JSONArray
import org.json.JSONException

class ImportResponseHandler(private val lists: Array<MutableList<Contact>>) : GraphRequest.GraphJSONArrayCallback {
    override fun onCompleted(array: JSONArray?, graphResponse: GraphResponse) {
        if (graphResponse.error != null) {
            ViewUtils.runOnUiThread(ImportErrorToast)
            return
        }
        try {
            val count = array!!.length()
            for (i in 0 until count) {
                val user = array.getJSONObject(i)
                lists[0].add(Contact(user.getString("name"), listOf(user.getString("id"))))
            }
        } catch (e: JSONException) {
        }
    }
}
