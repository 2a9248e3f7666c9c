/*
 * Builds a request to the "execute.getVideoById" server procedure for one video and turns the
 * reply into a VideoFile filled in with its owner's display data, optionally with a first page of
 * comments. The constructor is private, so callers go through the three companion factories, which
 * choose the profile field list and the comments flag and implement parse as an anonymous
 * subclass. Every factory's parse runs parseDto, which reads response.owner and response.video,
 * applies the start time and load time, decides between the user branch and the community branch,
 * and collects comments through parseComments. parse then keeps only the video, or wraps the
 * video, the owner and optionally the comments into a VideoOwner.
 */
package com.vk.api.video

import android.os.SystemClock
import com.vk.api.base.ApiConfig
import com.vk.api.base.ApiRequest
import com.vk.api.users.UserFieldsHelper
import com.vk.dto.common.VideoFile
import com.vk.dto.common.VideoFileFactory
import com.vk.dto.group.Group
import com.vk.dto.live.LiveEventModel
import com.vk.dto.user.UserProfile
import com.vk.dto.video.VideoOwner
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class VideoGetById<T> private constructor(
    private val ownerId: Int,
    private val videoId: Int,
    accessKey: String?,
    fields: String,
    private val startTime: Long,
    private val withComments: Boolean,
) : ApiRequest<T>("execute.getVideoById") {

    init {
        // access_key is sent only when the key is neither null nor empty.
        if (!accessKey.isNullOrEmpty()) {
            addParam("access_key", accessKey)
        }
        addIntParam("video_id", videoId)
        addParam("fields", fields)
        addIntParam("owner_id", ownerId)
        addIntParam("extended", 1)
        addIntParam("with_comments", if (withComments) 1 else 0)
        // The comment page is fixed to the first 10 comments, newest first; these parameters are
        // sent even when with_comments is 0.
        addIntParam("comments_offset", 0)
        addIntParam("comments_count", 10)
        addParam("comments_sort", "desc")
        addIntParam("func_v", 5)
    }

    protected fun parseDto(json: JSONObject): GetVideoByIdDTO {
        val response = json.getJSONObject("response")
        val owner: JSONObject = response.getJSONObject("owner")
        // A JSON null video reads back as the string "null" here and falls through to the
        // exception at the end, while a missing "video" key makes getString throw instead.
        if (response.getString("video") != "null") {
            val videoJson: JSONObject = response.getJSONObject("video")
            // optJSONObject yields null when the reply has no comments, and parseComments turns
            // that into an empty list.
            val comments = parseComments(response.optJSONObject("comments"))
            val video: VideoFile = VideoFileFactory.create(videoJson)
            // The bound is duration times 1000: with a duration of 60 the bound is 60000, so a
            // startTime of 30000 is applied, while 0 or 70000 leaves the video's own start time
            // untouched.
            if (startTime > 0 && startTime < video.duration * 1000) {
                video.startTime = startTime.toInt()
            }
            // elapsedRealtime is monotonic since boot, so the stamp is unaffected by wall-clock
            // changes.
            video.setLoadTime(SystemClock.elapsedRealtime())
            val ownerJsonId: Int = owner.getInt("id")
            // The owner is a user when its id matches the video's ids, a community when it matches the negated owner id
            if ((video.ownerId > 0 || video.videoId > 0) && (ownerJsonId == video.videoId || ownerJsonId == video.ownerId)
            ) {
                val userProfile = UserProfile(owner)
                video.ownerName = getDisplayName(userProfile)
                video.ownerPhoto = userProfile.photo
                video.ownerScreenName = userProfile.screenName
                video.ownerOnline = userProfile.isOnline()
                video.ownerFlag = isFemaleProfile(userProfile)
                return GetVideoByIdDTO(video, userProfile, null, comments)
            } else if (-ownerJsonId == video.ownerId) {
                val group = Group(owner)
                video.ownerName = group.name
                video.ownerPhoto = group.photo
                video.ownerScreenName = group.screenName
                video.ownerFlag = group.verified > 0
                return GetVideoByIdDTO(video, null, group, comments)
            } else {
                // Reached when the owner id matches neither the user test nor the negated
                // community test.
                throw JSONException("videoId $videoId ownerId $ownerId. user and group == null")
            }
        }
        throw JSONException("video " + videoId + " from owner " + ownerId + " is null")
    }

    private fun getDisplayName(userProfile: UserProfile): String {
        val name: String? = userProfile.localName
        // The local name wins only when the global config enables local names and the profile
        // actually has one; otherwise the full name is used.
        return if (ApiConfig.config.useLocalNames() && name != null) name else userProfile.fullName
    }

    private fun isFemaleProfile(userProfile: UserProfile): Boolean {
        // Only sex values 1 and 3 set ownerFlag to true; every other value, including 0, gives
        // false.
        return userProfile.sex == 1 || userProfile.sex == 3
    }

    private fun parseComments(commentsJson: JSONObject?): List<LiveEventModel> {
        val profilesJson: JSONArray? = commentsJson?.optJSONArray("profiles")
        val profiles: Map<Int, UserProfile>
        if (profilesJson != null) {
            val models: MutableList<UserProfile> = ArrayList(profilesJson.length())
            for (i in 0 until profilesJson.length()) {
                models.add(UserProfile(profilesJson.getJSONObject(i)))
            }
            // associateBy keeps the last profile when two entries share an id.
            profiles = models.associateBy { it.id }
        } else {
            profiles = emptyMap()
        }
        val groupsJson: JSONArray? = commentsJson?.optJSONArray("groups")
        val groups: Map<Int, Group>
        if (groupsJson != null) {
            val groupModels: MutableList<Group> = ArrayList(groupsJson.length())
            for (i in 0 until groupsJson.length()) {
                groupModels.add(Group(groupsJson.getJSONObject(i)))
            }
            // Groups are keyed by their id exactly as the server sends it, without negation; a
            // duplicate id keeps the last group.
            groups = groupModels.associateBy { it.id }
        } else {
            groups = emptyMap()
        }
        // Without an items array the result is empty, even if profiles or groups were parsed
        // above.
        val itemsJson: JSONArray = commentsJson?.optJSONArray("items") ?: return ArrayList()
        val comments: MutableList<LiveEventModel> = ArrayList(itemsJson.length())
        for (i in 0 until itemsJson.length()) {
            val commentJson = itemsJson.getJSONObject(i)
            // optInt returns 0 when from_id is absent.
            val authorId: Int = commentJson.optInt("from_id")
            // The type is written into the reply's own JSON object, so LiveEventModel receives
            // each comment as a "start_comment" event.
            commentJson.put("type", "start_comment")
            // Each model carries the requested videoId and ownerId, the current wall-clock time,
            // and whichever profile or group is keyed by the author id, or null for both.
            val liveEventModel = LiveEventModel(
                commentJson,
                videoId,
                ownerId,
                System.currentTimeMillis(),
                profiles[authorId],
                groups[authorId]
            )
            comments.add(liveEventModel)
        }
        return comments
    }

    override fun getErrorCodes(): IntArray {
        return intArrayOf(15, 801)
    }

    /**
     * parseDto always fills exactly one of hostProfile and hostGroup and leaves the other null.
     */
    protected data class GetVideoByIdDTO(val video: VideoFile,
                                         val hostProfile: UserProfile?,
                                         val hostGroup: Group?,
                                         val comments: List<LiveEventModel>)

    companion object {
        /**
         * JvmOverloads lets Java callers omit startTime; its default of 0 fails the startTime > 0
         * test, so no start time is applied.
         */
        @JvmOverloads
        fun create(
                ownerId: Int,
                videoId: Int,
                accessKey: String?,
                startTime: Long = 0L
        ): VideoGetById<VideoFile> {
            // Requests a shorter field list with comments off, and parse returns only the
            // VideoFile.
            return object : VideoGetById<VideoFile>(
                ownerId,
                videoId,
                accessKey,
                UserFieldsHelper.appendContactField("first_name,last_name,photo_50,photo_100,photo_200,name,friend_status,member_status,verified,trending"),
                startTime,
                false
            ) {
                override fun parse(json: JSONObject): VideoFile {
                    return parseDto(json).video
                }
            }
        }

        /**
         * Comments are requested only when withComments is true, and they are passed on to the
         * VideoOwner.
         */
        fun createWithComments(
                ownerId: Int,
                videoId: Int,
                accessKey: String?,
                startTime: Long,
                withComments: Boolean
        ): VideoGetById<VideoOwner> {
            return object : VideoGetById<VideoOwner>(
                ownerId,
                videoId,
                accessKey,
                UserFieldsHelper.appendContactField("action_button,is_closed,can_send_friend_request,sex,first_name,last_name,photo_50,photo_100,photo_200,name,friend_status,is_member,member_status,is_video_live_notifications_blocked,verified,trending"),
                startTime,
                withComments
            ) {
                override fun parse(json: JSONObject): VideoOwner {
                    val result = parseDto(json)
                    return VideoOwner(result.video, result.hostProfile, result.hostGroup, result.comments)
                }
            }
        }

        /**
         * Uses the same field list as createWithComments but always turns comments off and builds
         * the VideoOwner without a comments list.
         */
        fun createOwner(ownerId: Int, videoId: Int, accessKey: String?, startTime: Long): VideoGetById<VideoOwner> {
            return object : VideoGetById<VideoOwner>(
                ownerId,
                videoId,
                accessKey,
                UserFieldsHelper.appendContactField("action_button,is_closed,can_send_friend_request,sex,first_name,last_name,photo_50,photo_100,photo_200,name,friend_status,is_member,member_status,is_video_live_notifications_blocked,verified,trending"),
                startTime,
                false
            ) {
                override fun parse(json: JSONObject): VideoOwner {
                    val result = parseDto(json)
                    return VideoOwner(result.video, result.hostProfile, result.hostGroup)
                }
            }
        }
    }
}
