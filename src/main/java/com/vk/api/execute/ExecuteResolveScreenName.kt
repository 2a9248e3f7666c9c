/*
 * Builds the execute.resolveScreenName request from a screen name plus optional url, owner and
 * referral data, then turns the JSON response into a Result. The constructor stores ownerId and a
 * request tag that parse and getRequestTag read later. parse requires a "response" object and
 * fills the user, group, app and embedded-url fields only when their JSON objects are present.
 */
package com.vk.api.execute

import com.vk.api.apps.AppsGetEmbeddedUrl
import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile

import org.json.JSONObject

class ExecuteResolveScreenName : ApiRequest<ExecuteResolveScreenName.Result> {
    /**
     * Each nullable field is null when its JSON object is absent; embeddedUrl is also null when
     * that object fails to parse.
     */
    data class Result(
            val type: String,
            val objectId: Int,
            val communityId: Int,
            val user: UserProfile?,
            val group: Group?,
            val app: ApiApplication?,
            val embeddedUrl: AppsGetEmbeddedUrl.Result?
    )

    companion object {
        /**
         * True only if the whole string parses as an Int: "12" passes, while "", "abc" and the
         * out-of-range "9999999999" fail.
         */
        private fun isNumeric(s: String): Boolean {
            return try {
                s.toInt()
                true
            } catch (e: Throwable) {
                false
            }
        }
    }

    private val ownerId: Int
    private val reference: String

    constructor(screenName: String, url: String? = null, ownerId: Int = 0, reference: String? = null, ref: String = "", refSectionId: String = "", extraRef: String = "") : super("execute.resolveScreenName") {
        stringParam("screen_name", screenName)
        if (url != null) {
            stringParam("url", url)
        }
        this.ownerId = ownerId
        if (this.ownerId != 0) {
            intParam("owner_id", this.ownerId)
        }
        intParam("func_v", 17)
        stringParam("ref", ref)
        // An empty or non-numeric section id is left out of the request.
        if (isNumeric(refSectionId)) {
            stringParam("ref_section_id", refSectionId)
        }
        // Without an explicit reference, the base class tag is read once here and is what
        // getRequestTag returns from then on.
        this.reference = reference ?: super.getRequestTag()
    }

    override fun parse(root: JSONObject): Result {
        val r = root.getJSONObject("response")
        val type = r.optString("type")
        val objectId = r.optInt("object_id")
        // Without an explicit owner the community comes from the response's group_id
        var communityId = ownerId
        if (communityId == 0) {
            // A group_id of 42 gives -42; a missing group_id gives 0.
            communityId = -r.optInt("group_id")
        }
        val userJson = r.optJSONObject("user")
        val user = userJson?.let { UserProfile(it) }
        val groupJson = r.optJSONObject("group")
        val group = groupJson?.let { Group(it) }
        val appJson = r.optJSONObject("object")
        val app = appJson?.let { ApiApplication(it) }
        val embeddedUrlJson = r.optJSONObject("embedded_uri")
        val embeddedUrl = try {
            embeddedUrlJson?.let { AppsGetEmbeddedUrl.Result.parse(it) }
        } catch (e: Throwable) {
            null
        }
        return Result(type, objectId, communityId, user, group, app, embeddedUrl)
    }

    override fun getRequestTag(): String {
        return reference
    }
}
