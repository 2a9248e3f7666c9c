package com.vk.dto.stories

import com.vk.core.serialize.Serializer
import com.vk.dto.stories.model.StickerType
import com.vk.dto.stories.model.clickable.ClickablePoint
import com.vk.dto.stories.model.clickable.ClickableQuestion
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClickableStickerTest {

    private val questionJson = """{"type":"question","question":"Why?","question_button":"Ask","style":"light","color":"00AA33",
        "clickable_area":[{"x":1,"y":2},{"x":3,"y":4}]}"""

    @Test
    fun questionJsonAndSerializerRoundTrips() {
        // parse returns null for a broken sticker, hence the !! here.
        val question = ClickableQuestion.parser.parse(JSONObject(questionJson))!!
        assertEquals(StickerType.QUESTION, question.type)
        assertEquals(listOf(ClickablePoint(1, 2), ClickablePoint(3, 4)), question.points)
        // The six-digit colour "00AA33" gains full alpha, giving 0xFF00AA33.
        assertEquals(0xFF00AA33.toInt(), question.getColorValue())
        val json = question.toJson()
        // toJson writes each input key back with the same value, compared here as strings.
        for (key in listOf("type", "question", "question_button", "style", "color", "clickable_area")) {
            assertEquals(JSONObject(questionJson).get(key).toString(), json.get(key).toString())
        }

        val back = Serializer.deserialize<ClickableQuestion>(Serializer.serialize(question), javaClass.classLoader)!!
        // The read-back sticker is compared through its JSON, key by key in order.
        assertEquals(question.toJson().toString(), back.toJson().toString())
        // A broken question (no colour) is dropped rather than thrown.
        assertNull(ClickableQuestion.parser.parse(JSONObject(questionJson).apply { remove("color") }))
    }
}
