/*
 * Turns the server's button objects into typed buttons. listFromJson walks an array, and fromJson
 * picks a subclass by the action's type, passing it only the fields that kind uses. Each subclass
 * then writes and reads its own fields through the stream serializer.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.catalog2.core.api.dto.CatalogFilterData
import com.vk.core.serialize.Serializer
import com.vk.dto.common.actions.ActionOpenUrl
import org.json.JSONArray
import org.json.JSONObject

/**
 * A button of a catalog section, block or placeholder. Each kind is its own subclass; the
 * server's "action.type" names it. A button of an unknown kind is dropped.
 */
abstract class CatalogButton : Serializer.StreamParcelableAdapter() {

    companion object {
        fun listFromJson(array: JSONArray?): List<CatalogButton> {
            // A missing array gives an empty list, so callers never receive null.
            array ?: return emptyList()
            // Entries that aren't objects, and buttons whose type fromJson doesn't know, are
            // skipped. For example, three objects where one has type "foo" give two buttons, in
            // their original order.
            return (0 until array.length()).mapNotNull { i -> array.optJSONObject(i)?.let { fromJson(it) } }
        }

        fun fromJson(json: JSONObject): CatalogButton? {
            // With no "action" object the type reads as empty, no branch matches, and the button
            // is dropped.
            val action = json.optJSONObject("action") ?: JSONObject()
            val title = json.optString("title")
            // An absent owner_id reads as 0, and an absent section_id or block_id as an empty
            // string; these defaults reach the buttons unchanged.
            val ownerId = json.optInt("owner_id")
            val sectionId = json.optString("section_id")
            val blockId = json.optString("block_id")
            // Some types share a class: the shuffled play type sets the shuffle flag, and the two
            // clear and two sorting types map to one class each. For play buttons an empty
            // block_id becomes null, while close_notification and enter_edit_mode keep it empty.
            // An absent "options" array leaves the filter options null.
            return when (action.optString("type")) {
                "open_section" -> CatalogButtonOpenSection(title, sectionId)
                "switch_section" -> CatalogButtonSwitchSection(title, sectionId)
                "open_url" -> CatalogButtonOpenUrl(title, ActionOpenUrl.parse(action))
                "open_groups_advertisement" -> CatalogButtonOpenGroupsAdvertisement(title, ownerId, ActionOpenUrl.parse(action))
                "open_screen" -> CatalogButtonOpenScreen(title, json.optString("app_screen"))
                "open_qr" -> CatalogButtonOpenQr(json.optString("ref_data_type"))
                "play_audios_from_block", "play_shuffled_audios_from_block" -> CatalogButtonPlayAudioFromBlock(
                    blockId.ifEmpty { null }, action.optString("type") == "play_shuffled_audios_from_block"
                )
                "create_playlist" -> CatalogButtonCreatePlaylist(title, ownerId)
                "upload_video" -> CatalogButtonUploadVideo(title, ownerId)
                "create_album" -> CatalogButtonCreateVideoAlbum(title, ownerId)
                "create_group" -> CatalogButtonCreateGroup(title, ownerId)
                "add_friend" -> CatalogButtonAddFriend(title)
                "clear_recent_groups", "clear_recents" -> CatalogButtonClearRecent(
                    title, json.optJSONArray("ref_items")?.let { a -> List(a.length()) { a.optString(it) } }.orEmpty()
                )
                "close_notification" -> CatalogButtonCloseNotification(blockId)
                "follow" -> CatalogButtonFollowUser(ownerId)
                "go_to_owner" -> CatalogButtonGoToOwner(ownerId)
                "enter_edit_mode" -> CatalogButtonEnterEditMode(blockId)
                "select_sorting", "friends_sort_modes" -> CatalogButtonFilters(
                    action.optString("type"), blockId, title,
                    json.optJSONArray("options")?.let { a -> List(a.length()) { CatalogFilterData.fromJson(a.getJSONObject(it)) } }
                )
                else -> null
            }
        }
    }
}
