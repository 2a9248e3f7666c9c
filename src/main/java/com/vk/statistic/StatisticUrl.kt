package com.vk.statistic

import com.vk.core.serialize.Serializer

/**
 * One statistic URL of an ad: the event type it reports, the ad's two ids, a value the event
 * carries (-1 for none) and the ad it belongs to, which is not kept when serialized.
 */
class StatisticUrl(
    val url: String,
    val type: String,
    val adsId1: Int,
    val adsId2: Int,
    val value: Int,
    @Transient val statistic: Statistic?
) : Serializer.StreamParcelableAdapter() {

    /**
     * The write order must match the reads in CREATOR; the owning ad is not written.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(url)
        s.writeString(type)
        s.writeInt(adsId1)
        s.writeInt(adsId2)
        s.writeInt(value)
    }

    override fun toString(): String = "StatisticUrl(type=$type, url=$url)"

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<StatisticUrl> = object : Serializer.Creator<StatisticUrl> {
            // The owning ad comes back as null; a null string in the stream throws here.
            override fun createFromSerializer(s: Serializer) =
                StatisticUrl(s.readString()!!, s.readString()!!, s.readInt(), s.readInt(), s.readInt(), null)

            override fun newArray(size: Int) = arrayOfNulls<StatisticUrl>(size)
        }
    }
}
