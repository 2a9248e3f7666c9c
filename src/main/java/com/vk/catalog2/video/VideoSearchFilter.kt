/*
 * Holds the settings of a video search filter, writes them through Serializer and builds a
 * readable summary of the settings that differ from their defaults. CREATOR's constructor reads
 * the fields in exactly the order serializeTo writes them (highQuality, safeSearch, sort,
 * duration, dateIndex, sourceIndex), so both sides must change together. buildLabel returns null
 * for a default filter; otherwise it joins localized pieces into one comma-separated string, using
 * a shared parts buffer.
 */
package com.vk.catalog2.video

import android.content.Context
import androidx.annotation.IntRange
import com.vk.catalog2.core.R
import com.vk.core.serialize.Serializer

class VideoSearchFilter() : Serializer.StreamParcelable {

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<VideoSearchFilter> {
            override fun createFromSerializer(s: Serializer) = VideoSearchFilter(s)
            override fun newArray(size: Int) = arrayOfNulls<VideoSearchFilter>(size)
        }
    }

    var highQuality: Boolean = false
    var safeSearch: Boolean = true
    /**
     * The value 2 is the default and adds nothing to the label. Other values index straight into
     * the video_search_sort array.
     */
    @IntRange(from = 0, to = 2)
    var sort: Int = 2
    /**
     * Only the sign matters: a positive value adds the long label, a negative value the short
     * label, and 0 adds nothing.
     */
    var duration: Int = 0
    /**
     * Neither isDefault nor reset looks at dateIndex; only setSourceAndDateIndex and
     * deserialization change it.
     */
    private var dateIndex: Int = 0
    var sourceIndex: Int = 0
        private set

    private val parts = StringBuilder()

    constructor(serializer: Serializer) : this() {
        highQuality = serializer.readBoolean()
        safeSearch = serializer.readBoolean()
        sort = serializer.readInt()
        duration = serializer.readInt()
        dateIndex = serializer.readInt()
        sourceIndex = serializer.readInt()
    }

    private fun append(string: String) {
        // The first piece is capitalized; each later one gets ", " in front and is decapitalized.
        // For example, "Long" followed by "High quality" gives "Long, high quality".
        if (parts.isEmpty()) {
            parts.append(string.capitalize())
        } else {
            parts.append(", ")
            parts.append(string.decapitalize())
        }
    }

    fun buildLabel(context: Context): String? {
        // Since isDefault ignores dateIndex, a filter that differs only in its date still returns
        // null.
        if (isDefault) return null
        // The buffer is a field, so it must be cleared here or pieces from the last call would
        // remain.
        parts.clear()
        if (sort != 2) {
            val strArray = context.resources.getStringArray(R.array.video_search_sort)
            append(strArray[sort])
        }
        if (duration > 0) {
            context.getString(R.string.video_long).let { append(it) }
        } else if (duration < 0) {
            context.getString(R.string.video_short).let { append(it) }
        }
        if (dateIndex != 0) {
            val strArray = context.resources.getStringArray(R.array.video_search_date)
            // Index 0 means no date piece is added; any other index must fall inside the
            // video_search_date array.
            append(strArray[dateIndex])
        }
        if (highQuality) {
            context.getString(R.string.video_high_quality).let { append(it) }
        }
        if (!safeSearch) {
            context.getString(R.string.video_unsafe).let { append(it) }
        }
        // For example, duration -1 with highQuality true gives the short label followed by the
        // decapitalized high-quality label.
        return parts.toString()
    }

    /** Выставляет индексы источника и даты. */
    fun setSourceAndDateIndex(sourceIndex: Int, dateIndex: Int) {
        this.sourceIndex = sourceIndex
        this.dateIndex = dateIndex
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.run {
            writeBoolean(highQuality)
            writeBoolean(safeSearch)
            writeInt(sort)
            writeInt(duration)
            writeInt(dateIndex)
            writeInt(sourceIndex)
        }
    }

    /** Проверяет, что фильтры имеют значения по умолчанию (индекс даты не учитывается). */
    val isDefault: Boolean get() = !highQuality && safeSearch && duration == 0 && sort == 2 && sourceIndex == 0

    /**
     * dateIndex is left as it was, so it outlives a reset.
     */
    fun reset() {
        highQuality = false
        safeSearch = true
        sort = 2
        sourceIndex = 0
        duration = 0
    }
}
