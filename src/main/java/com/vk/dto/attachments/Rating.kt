/*
 * Wraps a star rating as one double that is written to and read from a Serializer stream.
 */
package com.vk.dto.attachments

import com.vk.core.serialize.Serializer

class Rating(private val stars: Double) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeDouble(this.stars)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Rating) return false

        // Compares with compareTo, so two NaN ratings are equal while 0.0 and -0.0 are not.
        if (stars.compareTo(other.stars) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the 64-bit pattern into an Int by XOR-ing its high and low halves, matching the
        // compareTo-based equality.
        val temp = java.lang.Double.doubleToLongBits(stars)
        return (temp xor temp.ushr(32)).toInt()
    }

    override fun toString(): String {
        return "Rating(stars=$stars)"
    }


    companion object RatingCompanion {

        @JvmField
        val CREATOR: Serializer.Creator<Rating> = object : Serializer.Creator<Rating> {
            override fun createFromSerializer(serializer: Serializer): Rating {
                return Rating(serializer.readDouble())
            }

            override fun newArray(size: Int): Array<Rating?> {
                return arrayOfNulls(size)
            }
        }

    }
}
