package com.vk.stories.clickable.models.post

import com.vk.dto.common.Image
import com.vk.dto.common.VerifyInfo

/**
 * What a post sticker shows of a wall post: its author, date, text (cut with the ellipsis text) and
 * first photo, and the post's owner and id that a tap opens.
 */
class StoryPostStickerInfo(
    val ownerId: Int,
    val postId: Int,
    val authorName: String?,
    val authorPhoto: String?,
    val verifyInfo: VerifyInfo?,
    val date: String?,
    val text: CharSequence?,
    val ellipsisText: CharSequence?,
    val image: Image?
)
