package com.vk.dto.common.data

import com.vk.dto.common.Image
import com.vk.dto.common.ImageSize
import org.json.JSONObject

/**
 * A notification banner for the user: a picture, a title with its message (or text and a button
 * with its action link), the link that a tap opens, and the id that hiding it sends back.
 */
class UserNotification(
    val id: Int,
    val title: String?,
    val message: String?,
    val text: String?,
    val buttonText: String?,
    val actionUrl: String?,
    val link: String?,
    private val image: Image?
) {
    /** The picture's size nearest to the width, or null without a picture. */
    fun getImageByWidth(width: Int): ImageSize? = image?.takeUnless { it.isEmpty }?.findNearestWidth(width)

    /**
     * parse uses getInt, so an item without "id" throws JSONException. The optional strings fall
     * back to null, not "", when absent.
     */
    companion object {
        /** A notification of internal.getUserNotifications' items (without a picture). */
        @JvmStatic
        fun parse(o: JSONObject) = UserNotification(o.getInt("id"), o.optString("title", null), o.optString("message", null),
            o.optString("text", null), o.optString("button_text", null), o.optString("action_url", null), o.optString("link", null), null)
    }
}
