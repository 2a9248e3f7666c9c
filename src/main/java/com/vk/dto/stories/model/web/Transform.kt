package com.vk.dto.stories.model.web

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * Where a web sticker sits on the story: its offset from the centre, its rotation in degrees,
 * its width and its scale (1 when absent).
 */
data class Transform(
    val translationX: Float,
    val translationY: Float,
    val rotation: Float,
    val relativeWidth: Float,
    val scale: Float
) : Serializer.StreamParcelableAdapter() {

    /**
     * The five floats must be written in the order CREATOR reads them.
     */
    override fun serializeTo(s: Serializer) {
        s.writeFloat(translationX)
        s.writeFloat(translationY)
        s.writeFloat(rotation)
        s.writeFloat(relativeWidth)
        s.writeFloat(scale)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Transform> {
            // The reads follow the constructor order: x, y, rotation, width, scale.
            override fun createFromSerializer(s: Serializer) = Transform(s.readFloat(), s.readFloat(), s.readFloat(), s.readFloat(), s.readFloat())
            override fun newArray(size: Int) = arrayOfNulls<Transform>(size)
        }

        /** A missing transform puts the sticker in the centre, unrotated, at full scale. */
        fun fromJson(json: JSONObject?) = Transform(
            json?.optDouble("translation_x", 0.0)?.toFloat() ?: 0f,
            json?.optDouble("translation_y", 0.0)?.toFloat() ?: 0f,
            json?.optDouble("rotation", 0.0)?.toFloat() ?: 0f,
            json?.optDouble("relation_width", 0.0)?.toFloat() ?: 0f,
            json?.optDouble("scale", 1.0)?.toFloat() ?: 1f
        )
    }
}
