/*
 * Dispatches a sticker JSON object to the parser matching its type field and returns the resulting
 * sticker. An unrecognized type gives null. The profiles and groups maps are passed only to the
 * mention and poll parsers. Failure handling differs by branch: the question and reply parsers
 * return null on bad input, while the post parser lets JSONException escape to the caller.
 */
package com.vk.dto.stories.model.clickable

import android.util.SparseArray
import com.vk.core.extensions.getStringOrDefault
import com.vk.dto.group.Group
import com.vk.dto.stories.model.StickerType
import com.vk.dto.user.UserProfile
import com.vk.log.L
import org.json.JSONObject

object ClickableStickerFactory {

    fun create(json: JSONObject,
               profiles: SparseArray<UserProfile>,
               groups: SparseArray<Group>): ClickableSticker? {
        // The branches compare this string in order, and the first equal type name picks the
        // parser. If none matches, the type is logged and null is returned.
        val type = json.getStringOrDefault("type", "")
        return when {
            type == StickerType.HASHTAG.typeName -> ClickableHashtag.parse(json)
            type == StickerType.MENTION.typeName -> ClickableMention.parser.parse(json,
                profiles, groups)
            type == StickerType.QUESTION.typeName -> ClickableQuestion.parser.parse(json)
            type == StickerType.GEO.typeName -> ClickableGeo.parse(json)
            type == StickerType.MUSIC.typeName -> ClickableMusic.parser.parse(json)
            type == StickerType.MARKET_ITEM.typeName -> ClickableMarketItem.parser.parse(json)
            type == StickerType.LINK.typeName -> ClickableLink.parse(json)
            type == StickerType.OWNER.typeName -> ClickableOwner.fromJson(json)
            type == StickerType.REPLY.typeName -> ClickableReply.parser.parse(json)
            type == StickerType.POST.typeName -> ClickablePost.parser.parse(json)
            type == StickerType.STICKER.typeName -> ClickablePackSticker.fromJson(json)
            type == StickerType.POLL.typeName -> ClickablePoll.parser.parse(json, profiles, groups)
            type == StickerType.APP.typeName -> ClickableApp.parse(json)
            else -> null.also { L.error("Can't parse clickable stickers with type: $type") }
        }
    }
}
