/*
 * Picks a concrete Action subclass from a JSON object's "type" field and delegates parsing to it;
 * unknown types give null.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import com.vk.dto.common.actions.ActionHelpHint
import com.vk.dto.common.actions.ActionOpenAdvUrl
import com.vk.dto.common.actions.ActionOpenInternalVkUi
import com.vk.dto.common.actions.ActionOpenUrl
import com.vk.dto.common.actions.ActionOpenVkApp
import com.vk.dto.common.actions.ActionRecommendationForPost
import com.vk.dto.common.actions.ActionShowFullPost
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

/**
 * Base abstract class for action objects
 *
 * Supported action types:
 * Base:
 * - open_url
 * - show_recommendations_for_post
 * - groups_advertisement
 * - open_vkapp
 * - show_full_post with [ActionShowFullPost]
 * - help_hint
 * Mini apps:
 * - open_game
 * - open_internal_vkui
 */
abstract class Action : Serializer.StreamParcelableAdapter() {
    companion object ActionCompanion {

        init {
            object : JsonParser<Action?>(){
                override fun parse(json: JSONObject): Action? {
                    return fromJson(json)
                }
            }
        }

        /**
         * Returns whatever the matched subclass parser returns; the type string alone decides
         * which parser runs, and no other field is inspected here.
         */
        fun fromJson(json: JSONObject?): Action? {
            // A null json makes the subject null, which falls to else and returns null. For
            // example, type "open_game" is parsed by the same ActionOpenVkApp parser as
            // "open_vkapp", and an absent type matches no branch.
            when (json?.optString("type")
            ) {
                "open_url" -> return ActionOpenUrl.parse(json)
                "show_recommendations_for_post" -> return ActionRecommendationForPost.parse(json)
                "groups_advertisement" -> return ActionOpenAdvUrl.parse(json)
                "open_vkapp" -> return ActionOpenVkApp.parse(json)
                "show_full_post" -> return ActionShowFullPost.parse(json)
                "help_hint" -> return ActionHelpHint.parse(json)
                "open_game" -> return ActionOpenVkApp.parse(json)
                "open_internal_vkui" -> return ActionOpenInternalVkUi.parse(json)
                else ->
                    return null
            }
        }

    }
}
