/*
 * Checks clickable areas of story stickers: a question sticker parsed from JSON, written back to
 * JSON and through Serializer, and a reply sticker whose clickable points come from its two
 * matrices. The reply sticker is a dynamic proxy that answers only the getters listed in its
 * handler and returns null for every other call.
 */
package com.vk.dto.stories

import android.graphics.Matrix
import com.vk.attachpicker.stickers.reply.ReplySticker
import com.vk.attachpicker.stickers.reply.ReplyStickerDelegate
import com.vk.core.serialize.Serializer
import com.vk.dto.stories.model.StickerType
import com.vk.dto.stories.model.clickable.ClickableOwner
import com.vk.dto.stories.model.clickable.ClickablePoint
import com.vk.dto.stories.model.clickable.ClickableQuestion
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import java.lang.reflect.Proxy
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClickableStickerTest {

    /**
     * Holds every key that the loop below expects toJson to write back unchanged.
     */
    private val questionJson = """{"type":"question","question":"Why?","question_button":"Ask","style":"light","color":"00AA33",
        "clickable_area":[{"x":1,"y":2},{"x":3,"y":4}]}"""

    @Test
    fun questionJsonAndSerializerRoundTrips() {
        val question = ClickableQuestion.parser.parse(JSONObject(questionJson))!!
        assertEquals(StickerType.QUESTION, question.type)
        assertEquals(listOf(ClickablePoint(1, 2), ClickablePoint(3, 4)), question.points)
        // The six-digit hex colour gains a fully opaque alpha byte, giving 0xFF00AA33.
        assertEquals(0xFF00AA33.toInt(), question.getColorValue())
        val json = question.toJson()
        // Each key is compared through toString, so the clickable_area array is compared by its
        // JSON text.
        for (key in listOf("type", "question", "question_button", "style", "color", "clickable_area")) {
            assertEquals(JSONObject(questionJson).get(key).toString(), json.get(key).toString())
        }

        val back = Serializer.deserialize<ClickableQuestion>(Serializer.serialize(question), javaClass.classLoader)!!
        // Comparing the JSON text of both copies checks every written field without relying on
        // equals for the question.
        assertEquals(question.toJson().toString(), back.toJson().toString())
        // A broken question (no colour) is dropped rather than thrown.
        assertNull(ClickableQuestion.parser.parse(JSONObject(questionJson).apply { remove("color") }))
    }

    @Test
    fun replyStickerAreasTakeTheInnerTransformBeforeTheStickers() {
        // Drawn at twice its size inside the sticker, the sticker moved 100 px right.
        val inner = Matrix().apply { setScale(2f, 2f) }
        val moved = Matrix().apply { setTranslate(100f, 0f) }
        // Only the listed getters are answered; any other interface call returns null.
        val sticker = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ReplySticker::class.java)) { _, method, _ ->
            when (method.name) {
                "getShouldBeClickable" -> true
                "getOriginalWidth" -> 300f
                "getOriginalHeight" -> 200f
                "getInnerMatrix" -> inner
                "getStickerMatrix" -> moved
                else -> null
            }
        } as ReplySticker
        // The helper returns a list whose first element is cast to ClickableOwner.
        val owner = ReplySticker.ReplyStickerHelper.buildClickableStickers(sticker)!![0] as ClickableOwner
        val padding = ReplyStickerDelegate.padding
        // The expected point is (padding, padding) after the inner scale, giving (2p, 2p), then
        // the sticker's 100 px shift, giving (2p + 100, 2p); applying the shift first would give
        // (2p + 200, 2p).
        assertEquals(ClickablePoint(Math.round(padding * 2 + 100), Math.round(padding * 2)), owner.points[0])
    }
}
