/*
 * Holds one integer x/y vertex of a clickable sticker's area, compared by value. It round-trips
 * through JSON as an object with x and y fields. It also round-trips through a Serializer as two
 * ints, in the x-then-y order shared by serializeTo and the secondary constructor. fromPoints
 * turns a flat float array into a list of points.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.extensions.JsonObjectExt
import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import kotlin.math.roundToInt
import org.json.JSONObject

class ClickablePoint(
    val x: Int,
    val y: Int
) : Serializer.StreamParcelableAdapter(), JSONSerialize {
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("x", x)
        json.put("y", y)
        return json
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(x)
        serializer.writeInt(y)
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ClickablePoint -> false
            else -> this.x == other.x && this.y == other.y
        }
    }

    override fun hashCode(): Int {
        // Consistent with equals; for example, (1, 2) hashes to 1 * 31 + 2 = 33.
        return x * 31 + y
    }
    override fun toString(): String {
        return "ClickablePoint(x=$x, y=$y)"
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<ClickablePoint> = object : Serializer.Creator<ClickablePoint> {
            override fun createFromSerializer(s: Serializer): ClickablePoint {
                return ClickablePoint(s)
            }

            override fun newArray(size: Int): Array<ClickablePoint?> {
                return arrayOfNulls(size)
            }
        }

        // region Json
        fun fromJson(json: JSONObject): ClickablePoint {
            // Missing coordinates fall back to 0.
            return ClickablePoint(
                JsonObjectExt.optInt(json, "x", 0),
                JsonObjectExt.optInt(json, "y", 0)
            )
        }
        // endregion
        // region Points
        fun fromPoints(points: FloatArray): List<ClickablePoint> {
            // Kotlin assert runs only when JVM assertions are enabled; otherwise an odd trailing
            // float is dropped, because size / 2 rounds down.
            assert(points.size % 2 == 0) { "Can't convert odd array of float to clickable points" }
            // consecutive pairs of floats are the x and y of one point
            return (0 until points.size / 2).asSequence()
                .map { ClickablePoint(points[it * 2].roundToInt(), points[it * 2 + 1].roundToInt()) }
                .toList()
        }
        // endregion
    }

    constructor(serializer: Serializer) : this(serializer.readInt(), serializer.readInt())
}
