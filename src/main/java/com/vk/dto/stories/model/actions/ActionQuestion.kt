/*
 * Carries a question sticker's four settings between JSON, a Serializer stream and value
 * comparison. The stream constructor reads the fields in the order serializeTo writes them.
 * ActionQuestionParser, reached through fromJson, builds an instance from the JSON keys.
 */
package com.vk.dto.stories.model.actions

import android.graphics.Color
import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A question sticker's action: the question, its button text, style and colour. In JSON the colour
 * is six hex digits without '#', the form ClickableQuestion writes.
 */
class ActionQuestion(
        val question: String,
        val buttonText: String,
        val style: String,
        val color: Int)
    : StickerAction() {

    /**
     * Every string is required: a null from the stream makes !! throw, so a short or mismatched
     * stream fails here instead of yielding empty text.
     */
    constructor(serializer: Serializer) : this(
        serializer.readString()!!,
        serializer.readString()!!,
        serializer.readString()!!,
        serializer.readInt())

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(question)
        serializer.writeString(buttonText)
        serializer.writeString(style)
        serializer.writeInt(color)
    }

    override fun equals(other: Any?): Boolean =
        other is ActionQuestion && question == other.question && buttonText == other.buttonText &&
                style == other.style && color == other.color

    override fun hashCode(): Int = ((question.hashCode() * 31 + buttonText.hashCode()) * 31 + style.hashCode()) * 31 + color

    class ActionQuestionParser {
        /**
         * Any missing key makes getString throw JSONException. The colour gains a leading '#'
         * before parsing, so "ff0000" becomes "#ff0000", an opaque red int, and a malformed value
         * makes parseColor throw.
         */
        fun parse(json: JSONObject): ActionQuestion = ActionQuestion(
            json.getString("question"),
            json.getString("question_button"),
            json.getString("style"),
            Color.parseColor("#" + json.getString("color")))
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionQuestion> {
            override fun createFromSerializer(serializer: Serializer): ActionQuestion = ActionQuestion(serializer)
            override fun newArray(size: Int): Array<ActionQuestion?> = arrayOfNulls(size)
        }

        val parser = ActionQuestionParser()

        fun fromJson(json: JSONObject): ActionQuestion = parser.parse(json)
    }
}
