/*
 * Builds a notifications settings section from server JSON, turning each entry of its items array
 * into a NotificationSettingsCategory and passing the shared response data to every one.
 */
package com.vk.dto.notifications.settings

import com.vk.dto.notifications.NotificationsResponseData
import org.json.JSONObject

class NotificationsSettingsSection(val id: String, val title: String, val categories: Array<NotificationSettingsCategory>?) {

    companion object NotificationsSettingsSectionParser {
        fun parse(json: JSONObject, responseData: NotificationsResponseData): NotificationsSettingsSection {
            return NotificationsSettingsSection(
                id = json.optString("id"),
                title = json.optString("section_title"),
                categories = json.optJSONArray("items")?.let { it.length().let { length -> Array(length) { index -> NotificationSettingsCategory.parse(it.optJSONObject(index), responseData) } } }
            )
        }
    }
}
