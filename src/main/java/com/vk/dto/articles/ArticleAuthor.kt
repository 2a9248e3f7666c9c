/*
 * Describes the author of an article list, taken from the first profile in a response or, if there
 * is none, the first group. Most accessors forward to the wrapped Owner, and setSubscribed changes
 * that Owner, not this object.
 */
package com.vk.dto.articles

import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

data class ArticleAuthor(
    val owner: Owner,
    val subscribersCount: Int,
    val domain: String?,
    val isClosed: Boolean,
    val isPrivate: Boolean,
    var isSubscribeRequested: Boolean
) {

    fun getOwnerId() : Int =
        owner.uid

    fun getName() : String =
        owner.name

    fun getShortName() : String =
        owner.getShortName(200)

    fun setSubscribed(f: Boolean) {
        owner.setSubscribed(f)
    }

    fun isOwnerAccessible() : Boolean =
        owner.isAccessible()

    companion object {

        fun parse(obj: JSONObject) : ArticleAuthor {

            val profiles = obj.getJSONArray("profiles")
            // A non-empty profiles array wins, and groups is read only when it is empty.
            // getJSONArray throws if the profiles key is absent.
            if (profiles.length() != 0) {
                val jo = profiles.getJSONObject(0)
                val isClosed = jo.getBoolean("is_closed")
                // A closed profile takes its count from counters.friends and an open one from
                // followers_count. isSubscribeRequested is true only for friend_status 1, and
                // isPrivate is always false here.
                return ArticleAuthor(
                    owner = Owner.parseProfile(jo),
                    subscribersCount = if (isClosed) jo.getJSONObject("counters").getInt("friends") else jo.getInt("followers_count"),
                    domain = jo.optString("domain", null),
                    isClosed = isClosed,
                    isPrivate = false,
                    isSubscribeRequested = jo.getInt("friend_status") == 1
                )
            }

            val jgo = obj.getJSONArray("groups").getJSONObject(0)
            // is_closed 1 marks the group closed and 2 marks it private, so both flags are never
            // true together. member_status 4 sets isSubscribeRequested.
            return ArticleAuthor(
                owner = Owner.parseGroup(jgo),
                subscribersCount = jgo.optInt("members_count"),
                domain = jgo.optString("screen_name", null),
                isClosed = jgo.getInt("is_closed") == 1,
                isPrivate = jgo.getInt("is_closed") == 2,
                isSubscribeRequested = jgo.getInt("member_status") == 4
            )
        }
    }
}
