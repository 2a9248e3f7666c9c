/*
 * Loads a Google account's contacts over HTTP and turns each person into a Contact whose values
 * are its email addresses and phone numbers. toObservable wraps load, so the blocking call runs
 * only on subscription and on an io thread. load sends one bearer-authorized request for up to
 * 1000 connections and drops people who have neither an address nor a number.
 */
package api.contacts.google.gmail

import com.vk.dto.common.Contact
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.IOException

/**
 * The contacts of the Google account [accountName] that its OAuth [token] opens, from Google's
 * People API: each with its name and its email addresses and phone numbers.
 */
class GmailGetContacts(private val token: String, private val accountName: String) {

    fun toObservable(): Observable<List<Contact>> = Observable.fromCallable { load() }.subscribeOn(Schedulers.io())

    private fun load(): List<Contact> {
        val request = Request.Builder()
            .url("https://people.googleapis.com/v1/people/me/connections?personFields=names,emailAddresses,phoneNumbers&pageSize=1000")
            .header("Authorization", "Bearer $token")
            .build()
        // use closes the response once its body is read; a non-success status throws an
        // IOException naming the account and the code, which reaches the subscriber as onError.
        val body = OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Contacts of $accountName: HTTP ${response.code()}")
            response.body()!!.string()
        }
        // A reply without a "connections" array gives an empty list rather than an error.
        val people = JSONObject(body).optJSONArray("connections") ?: return emptyList()
        return (0 until people.length()).mapNotNull { i ->
            val person = people.getJSONObject(i)
            // Emails come before phone numbers; entries with no "value" give "" and are filtered
            // out, so one email "a@b" plus an empty phone entry gives ["a@b"].
            val values = listOf("emailAddresses", "phoneNumbers").flatMap { key ->
                val list = person.optJSONArray(key)
                (0 until (list?.length() ?: 0)).map { list!!.getJSONObject(it).optString("value") }
            }.filter { it.isNotEmpty() }
            // name is null when the person has no names; a person left with no values maps to
            // null, and mapNotNull drops them.
            val name = person.optJSONArray("names")?.optJSONObject(0)?.optString("displayName")
            if (values.isEmpty()) null else Contact(name, values)
        }
    }
}
