/*
 * Fetches a page of videos through one of three server methods, depending on which constructor is
 * used, and parses the page into a VkPaginationList of VideoFile with each owner's name and photo
 * filled in. Each constructor passes through applyPaging, which sends the paging parameters and
 * stores the offset that parse later hands to the pagination parser. withOwnerId can be chained
 * after construction to narrow the request to one owner. parseExtendedVideoList is public in the
 * companion, so any reply of the same shape can be parsed without a request instance.
 */
package com.vk.api.video

import android.util.SparseArray
import com.vk.api.base.ApiRequest
import com.vk.api.base.VkPaginationList
import com.vk.api.base.VkPaginationListParser
import com.vk.dto.common.VideoFile
import com.vk.dto.common.VideoFileFactory
import org.json.JSONArray
import org.json.JSONObject

class VideoRequest : ApiRequest<VkPaginationList<VideoFile>> {
    /**
     * Holds the page offset so that parse can pass it to VkPaginationListParser.
     */
    private var offset = 0

    /**
     * This constructor always asks for extended data.
     */
    constructor(offset: Int, count: Int) : super("execute.getVideosWithProfiles") {
        applyPaging(offset, count, true)
    }

    constructor(offset: Int, count: Int, extended: Boolean) : super("video.get") {
        applyPaging(offset, count, extended)
    }

    constructor(query: String, offset: Int, count: Int, searchOwn: Boolean, extended: Boolean) : super("execute.searchVideosWithProfiles") {
        addParam("q", query)
        addParam("search_own", if (searchOwn) "1" else "0")
        addIntParam("func_v", 2)
        applyPaging(offset, count, extended)
    }

    private fun applyPaging(offset: Int, count: Int, extended: Boolean) {
        this.offset = offset
        addIntParam("offset", offset)
        addIntParam("count", count)
        addParam("extended", if (extended) "1" else "0")
    }

    override fun parse(json: JSONObject): VkPaginationList<VideoFile> {
        return parseExtendedVideoList(json.optJSONObject("response"), offset)
    }

    /**
     * Adds owner_id to the same instance and returns it, so it must be called before the request
     * is sent.
     */
    fun withOwnerId(ownerId: Int): VideoRequest {
        addIntParam("owner_id", ownerId)
        return this
    }

    companion object {
        private fun getPhotoUrl(json: JSONObject): String {
            // Falls back from photo_200 to photo_100 and then to photo_50 when the larger key is
            // absent.
            return json.optString("photo_200", json.optString("photo_100", json.optString("photo_50")))
        }

        fun parseExtendedVideoList(json: JSONObject?, offset: Int = 0): VkPaginationList<VideoFile> {
            return try {
                // Both maps are keyed by owner id, with users under positive ids and communities
                // under negated ids, matching VideoFile.ownerId.
                val names = SparseArray<String>()
                val photos = SparseArray<String>()
                if (json != null) {
                    val profilesJson: JSONArray? = json.optJSONArray("profiles")
                    if (profilesJson != null) {
                        run {
                            var i = 0
                            while (i < profilesJson.length()) {
                                val profile = profilesJson.getJSONObject(i)
                                val profileId: Int = profile.optInt("id")
                                // The first and last name are joined with one space; a missing
                                // part contributes an empty string.
                                val profileName = "" + profile.optString("first_name") + ' ' + profile.optString("last_name")
                                val photo: String = VideoRequest.Companion.getPhotoUrl(profile)
                                names.put(profileId, profileName)
                                photos.put(profileId, photo)
                                i++
                            }
                        }
                    }
                }
                if (json != null) {
                    val groupsJson: JSONArray? = json.optJSONArray("groups")
                    if (groupsJson != null) {
                        var i = 0
                        while (i < groupsJson.length()) {
                            val group: JSONObject = groupsJson.getJSONObject(i)
                            // Example: community 42 is stored under -42, so a video whose ownerId
                            // is -42 finds its name and photo.
                            val groupId: Int = -group.optInt("id")
                            val photo: String = VideoRequest.Companion.getPhotoUrl(group)
                            val name: String = group.optString("name")
                            names.put(groupId, name)
                            photos.put(groupId, photo)
                            i++
                        }
                    }
                }
                // A null response makes json!! throw, and the catch below then returns an empty
                // list.
                VkPaginationListParser.parse<VideoFile>(json!!, offset, { videoJson ->
                    val video = VideoFileFactory.create(videoJson)
                    // When the owner has no entry in either list, SparseArray.get returns null, so
                    // ownerName and ownerPhoto stay null.
                    video.ownerName = names.get(video.ownerId)
                    video.ownerPhoto = photos.get(video.ownerId)
                    video
                })
            } catch (ignored: Exception) {
                VkPaginationList()
            }
        }
    }
}
