/*
 * Wraps an ActionQuestion, which holds question text, button text, style and color, together with
 * tappable points and an anonymity flag as a story sticker. JSON input goes through
 * ClickableQuestionParser, which returns null on any failure. Stream input goes through the
 * secondary constructor, which reads the action, the points and the flag in the order serializeTo
 * writes them. toJson and toStatInfo both build their output from the same getters and colorHex.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.serialize.Serializer
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import com.vk.dto.stories.model.actions.ActionQuestion
import com.vk.log.L
import org.json.JSONObject

/**
 * Clickable sticker that can be related to [ClickablePoint]
 * @see ClickableSticker
 */
class ClickableQuestion(private val action: ActionQuestion,
                        override val points: List<ClickablePoint>,
                        private val anonymous: Boolean = true) : ClickableSticker() {

    override val type = StickerType.QUESTION

    /**
     * Keeps only the low 24 bits and prints them as six upper-case hex digits, so the alpha byte
     * is dropped. For example, color 0xFF336699 becomes "336699" and 0x0000FF becomes "0000FF".
     */
    private val colorHex = String.format("%06X", 0xFFFFFF and action.color)

    /**
     * The action is required: a null ActionQuestion read from the stream fails with a
     * NullPointerException, while a null point list becomes an empty list.
     */
    constructor(serializer: Serializer) : this(
        serializer.readStreamParcelable(ActionQuestion::class.java.classLoader)!!,
        serializer.readStreamParcelableList(ClickablePoint::class.java.classLoader!!) ?: emptyList(),
        serializer.readBoolean()
    )

    override fun toJson(): JSONObject = super.toJson().apply {
        put("question", getQuestionText())
        put("question_button", getButtonText())
        put("style", getStyle())
        put("color", colorHex)
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeStreamParcelable(action)
        serializer.writeStreamParcelableList(points)
        serializer.writeBoolean(anonymous)
    }


    /**
     * Question and button text are joined with a tab into one text value, for example "How are
     * you?\tAsk".
     */
    override fun toStatInfo(): ClickableStickerStatInfo =
        ClickableStickerStatInfo.Builder(type.typeName)
            .withTextValue("${getQuestionText()}\t${getButtonText()}")
            .withStyle(getStyle())
            .addString("color", colorHex)
            .build()


    fun getButtonText(): String = action.buttonText

    fun getColorValue(): Int = action.color

    fun getQuestionText(): String = action.question

    fun getStyle(): String = action.style

    fun getAnonymous(): Boolean = anonymous

    companion object CREATOR : Serializer.Creator<ClickableQuestion> {

        override fun newArray(size: Int): Array<ClickableQuestion?> = arrayOfNulls(size)

        override fun createFromSerializer(serializer: Serializer): ClickableQuestion = ClickableQuestion(serializer)

        val parser = ClickableQuestionParser()
    }

    class ClickableQuestionParser {

        /**
         * Catches any Throwable from the action or area parsing, logs it and returns null. The
         * anonymous flag is not read from JSON, so it keeps its default of true.
         */
        fun parse(json: JSONObject): ClickableQuestion? = try {
            ClickableQuestion(
                action = ActionQuestion.parser.parse(json),
                points = ClickableSticker.areaParser.parse(json)
            )
        } catch (ex: Throwable) {
            L.error("Can't parse question", ex)
            null
        }
    }
}
