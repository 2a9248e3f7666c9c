/*
 * Wraps a Good as an attachment that is written as one stream parcelable and rebuilt by CREATOR.
 * Equality and hash come from the good alone.
 */
package com.vtosters.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Attachment
import com.vk.dto.common.Good

/** A market item attached to a post of the feed. Equal when the goods are. */
class MarketAttachment(@JvmField val good: Good) : Attachment() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(good)
    }

    override fun equals(other: Any?) = other is MarketAttachment && other.good == good

    override fun hashCode() = good.hashCode()

    /**
     * For example, owner 5 and id 7 give market5_7.
     */
    override fun toString() = "market${good.ownerId}_${good.id}"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<MarketAttachment> {
            override fun createFromSerializer(s: Serializer) =
                MarketAttachment(s.readStreamParcelable<Good>(Good::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<MarketAttachment>(size)
        }
    }
}
