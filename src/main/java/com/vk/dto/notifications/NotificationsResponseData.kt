package com.vk.dto.notifications

import com.vk.dto.common.VideoFile
import com.vk.dto.common.VideoFileFactory
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.group.Group
import com.vk.dto.photo.Photo
import com.vk.dto.user.UserProfile
import org.json.JSONArray
import org.json.JSONObject

/**
 * The objects that a page of notifications refers to, keyed as its entities name them: profiles,
 * groups and apps by id, photos and videos by "ownerId_id". Read once per page; release() drops
 * them when the page has been parsed.
 */
class NotificationsResponseData(json: JSONObject) {

    /**
     * Profiles are keyed by uid as text, the form findProfile looks up.
     */
    var profiles: HashMap<String, UserProfile>? = index(json.optJSONArray("profiles")) { UserProfile(it).let { p -> p.uid.toString() to p } }
        private set
    var groups: HashMap<String, Group>? = index(json.optJSONArray("groups")) { Group(it).let { g -> g.id.toString() to g } }
        private set
    /**
     * Photos are keyed "ownerId_id"; owner -5 and id 12 give "-5_12".
     */
    var photos: HashMap<String, Photo>? = index(json.optJSONArray("photos")) { Photo(it).let { p -> "${p.ownerId}_${p.id}" to p } }
        private set
    var videos: HashMap<String, VideoFile>? = index(json.optJSONArray("videos")) { VideoFileFactory.create(it).let { v -> "${v.ownerId}_${v.videoId}" to v } }
        private set
    var apps: HashMap<String, ApiApplication>? = index(json.optJSONArray("apps")) { ApiApplication(it).let { a -> a.id.toString() to a } }
        private set

    /**
     * After this every map is null, so readers must handle null maps.
     */
    fun release() {
        profiles = null
        groups = null
        photos = null
        videos = null
        apps = null
    }

    private fun <T> index(array: JSONArray?, entry: (JSONObject) -> Pair<String, T>): HashMap<String, T> {
        val map = HashMap<String, T>()
        if (array != null) {
            for (i in 0 until array.length()) {
                // Items that are not objects are skipped. A later item with the same key replaces
                // the earlier one.
                array.optJSONObject(i)?.let { map += entry(it) }
            }
        }
        return map
    }
}

/**
 * The profile behind an owner id: a user for a positive id, a community (as a profile) for a
 * negative one; null when the page does not hold it.
 */
fun findProfile(ownerId: Int, profiles: Map<String, UserProfile>?, groups: Map<String, Group>?): UserProfile? =
    if (ownerId >= 0) profiles?.get(ownerId.toString()) else groups?.get((-ownerId).toString())?.let { UserProfile(it) }
