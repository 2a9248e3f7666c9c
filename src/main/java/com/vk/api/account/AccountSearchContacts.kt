package com.vk.api.account

import com.vk.api.base.ApiRequest
import com.vk.dto.common.Contact
import com.vk.dto.user.RequestUserProfile
import com.vk.dto.user.UserProfile
import org.json.JSONArray
import org.json.JSONObject

/**
 * account.searchContacts: the users found by the contacts of one import [service] (their names
 * with phones, emails or other ids), the contacts found no one to invite, and people to suggest.
 * Users who are already friends, as [provider] lists them, are left out.
 */
class AccountSearchContacts(
    private val provider: ContactsProvider,
    contacts: List<Contact>,
    service: String,
    isSync: Boolean,
    hash: String
) : ApiRequest<AccountSearchContacts.Response>("account.searchContacts") {

    /** The user's friends, and the text that tells how many contacts a found user shares. */
    interface ContactsProvider {
        fun getFriends(): ArrayList<UserProfile>

        fun getCommonContactsText(commonContacts: Int): String
    }

    /** [found]: the users found, then the contacts to invite; [suggested]: people to suggest. */
    class Response(val found: List<RequestUserProfile>, val suggested: List<RequestUserProfile>)

    init {
        /**
         * Example: a contact named Ann with one value "123" is sent as
         * [{"name":"Ann","values":["123"]}]; null values go as [].
         */
        param("contacts", JSONArray(contacts.map { JSONObject().put("name", it.name).put("values", JSONArray(it.values.orEmpty())) }).toString())
        param("service", service)
        param("mycontact", hash)
        /**
         * Sent as 1 or 0.
         */
        param("sync", isSync)
        /**
         * parse turns common_count into a found user's description.
         */
        param("fields", "photo_100,online,common_count")
    }

    override fun parse(json: JSONObject): Response {
        val response = json.getJSONObject("response")
        // Friends are matched by uid; found users among them are dropped, suggested ones are kept.
        val friends = provider.getFriends().map { it.uid }.toSet()
        val found = users(response.optJSONArray("found")) { user, json ->
            val common = json.optInt("common_count")
            if (common > 0) user.description = provider.getCommonContactsText(common)
        }.filter { it.uid !in friends }
        val invites = ArrayList<RequestUserProfile>()
        response.optJSONArray("other")?.let { other ->
            for (i in 0 until other.length()) {
                val contact = other.getJSONObject(i)
                // An invite carries only a first name, the contact in phone and isInvite set.
                invites += RequestUserProfile(JSONObject().put("first_name", contact.optString("name")), false).apply {
                    isInvite = true
                    phone = contact.optString("contact")
                }
            }
        }
        // Found users come before invites; missing arrays give empty lists.
        return Response(found + invites, users(response.optJSONArray("suggested")) { _, _ -> })
    }

    private fun users(array: JSONArray?, fill: (RequestUserProfile, JSONObject) -> Unit): List<RequestUserProfile> =
        (0 until (array?.length() ?: 0)).map { i ->
            val json = array!!.getJSONObject(i)
            RequestUserProfile(json, true).also { fill(it, json) }
        }
}
