/*
 * Keeps the saved accounts as one JSON array string under a single key in private shared
 * preferences. Every change reads the whole list, builds a new array without the user's id and
 * writes it back with apply, which returns before the write reaches disk.
 */
package com.vk.auth

import android.content.Context
import com.vk.auth.main.UsersStore
import org.json.JSONArray
import org.json.JSONObject

/** The saved accounts, in the app's preferences as a JSON list; saving an account again replaces it. */
class DefaultUsersStore : UsersStore {

    private fun read(context: Context): JSONArray =
        JSONArray(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "[]"))

    private fun write(context: Context, users: JSONArray) =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, users.toString()).apply()

    override fun getUsers(context: Context): List<UsersStore.User> {
        val users = read(context)
        return (0 until users.length()).map {
            val user = users.getJSONObject(it)
            // An entry without id, name or token throws JSONException and fails the whole read; an
            // avatar saved as an empty string comes back as null.
            UsersStore.User(user.getInt("id"), user.getString("name"), user.optString("avatar").ifEmpty { null }, user.getString("token"))
        }
    }

    override fun saveUser(context: Context, userId: Int, name: String, avatar: String?, exchangeToken: String) {
        val users = without(read(context), userId)
        // The entry is appended, so an account that is saved again moves to the end of the list.
        users.put(JSONObject().put("id", userId).put("name", name).put("avatar", avatar ?: "").put("token", exchangeToken))
        write(context, users)
    }

    override fun deleteUser(context: Context, userId: Int) = write(context, without(read(context), userId))

    private fun without(users: JSONArray, userId: Int): JSONArray {
        val result = JSONArray()
        for (i in 0 until users.length()) {
            if (users.getJSONObject(i).getInt("id") != userId) {
                result.put(users.getJSONObject(i))
            }
        }
        return result
    }

    private companion object {
        const val PREFS = "vk_auth_users"
        const val KEY = "users"
    }
}
