/*
 * Requests a page of discovery videos related to a given video and fills in each video's owner
 * name, photo and verification info. parse first gathers the returned user and group profiles into
 * one SparseArray keyed by owner id, then builds each item with VideoFileFactory and copies owner
 * data from the matching entry. The result pairs the video list with the server's count, which is
 * 0 when the count is absent.
 */
package com.vk.api.video

import android.util.SparseArray
import com.vk.api.base.ApiRequest
import com.vk.dto.common.VideoFile
import com.vk.dto.common.VideoFileFactory
import com.vk.dto.user.UserProfile
import kotlin.Pair
import org.json.JSONObject

class VideoDiscover(
    videoId: Int,
    ownerId: Int,
    offset: Int,
    count: Int,
    ref: String,
    maxQuality: String?
) : ApiRequest<Pair<List<VideoFile>, Int>>("video.getVideoDiscover") {
    init {
        intParam("video_id", videoId)
        intParam("owner_id", ownerId)
        intParam("offset", offset)
        intParam("count", count)
        stringParam("ref", ref)
        if (maxQuality != null) {
            stringParam("max_quality", maxQuality)
        }
        // These are the profile fields that parse reads back from profiles and groups.
        stringParam("fields", "photo_100,friend_status,member_status,verified,trending")
    }

    override fun parse(json: JSONObject): Pair<List<VideoFile>, Int> {
        val videos = ArrayList<VideoFile>()
        val response = json.getJSONObject("response")
        val items = response.getJSONArray("items")
        val userProfiles = response.optJSONArray("profiles")
        val groupProfiles = response.optJSONArray("groups")
        val count = response.optInt("count")
        // Users and groups share this map; a repeated key keeps the entry put last.
        val profiles = SparseArray<UserProfile>()
        if (userProfiles != null) {
            for (i in 0 until userProfiles.length()) {
                val item = userProfiles.getJSONObject(i)
                val profile = UserProfile()
                profile.id = item.getInt("id")
                profile.firstName = item.getString("first_name")
                profile.lastName = item.getString("last_name")
                profile.verifyInfo.parse(item)
                profile.name = profile.firstName + " " + profile.lastName
                // A user without photo_100 gets an empty string here, while a group without it
                // makes getString throw.
                profile.photo = item.optString("photo_100")
                profiles.put(profile.id, profile)
            }
        }
        if (groupProfiles != null) {
            for (i in 0 until groupProfiles.length()) {
                val item = groupProfiles.getJSONObject(i)
                val profile = UserProfile()
                // Groups are keyed by negative ids
                profile.id = -item.getInt("id")
                profile.name = item.getString("name")
                profile.photo = item.getString("photo_100")
                profile.verifyInfo.parse(item)
                profiles.put(profile.id, profile)
            }
        }
        for (i in 0 until items.length()) {
            val videoFile = VideoFileFactory.create(items.getJSONObject(i))
            // A video whose owner has no returned profile is still added, with its owner fields
            // left as the factory set them.
            if (profiles.indexOfKey(videoFile.ownerId) >= 0) {
                val profile = profiles[videoFile.ownerId]
                videoFile.ownerName = profile.name
                videoFile.ownerPhoto = profile.photo
                videoFile.ownerVerifyInfo = profile.verifyInfo
            }
            videos.add(videoFile)
        }
        return Pair(videos, count)
    }
}
