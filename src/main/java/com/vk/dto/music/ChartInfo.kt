/*
 * Wraps a single chart position so it can travel inside a track through the Serializer stream.
 * MusicTrack builds it from the "position" of "chart_info".
 */
package com.vk.dto.music

import com.vk.core.serialize.Serializer

/**
 * A track's place in a chart; [chartId] counts from 1.
 */
data class ChartInfo(val chartId: Int) : Serializer.StreamParcelableAdapter() {
    override fun serializeTo(s: Serializer) {
        s.writeInt(chartId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ChartInfo> {
            override fun createFromSerializer(s: Serializer) = ChartInfo(s.readInt())
            override fun newArray(size: Int) = arrayOfNulls<ChartInfo>(size)
        }
    }
}
