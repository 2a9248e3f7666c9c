/*
 * Records which background a story used, for statistics, as a stat type plus an optional editor
 * type and background id, and round-trips it through Serializer.
 */
package com.vk.dto.stories.entities.stat

import com.vk.core.serialize.Serializer

data class BackgroundInfo(
    val backgroundStatType: String,
    val backgroundEditorType: String? = null,
    val backgroundId: Int? = null
) : Serializer.StreamParcelableAdapter() {

    /**
     * Field order here must match createFromSerializer; the id goes through the nullable int calls
     * so that null survives the round trip.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(backgroundStatType)
        s.writeString(backgroundEditorType)
        s.writeNullableInt(backgroundId)
    }

    companion object {

        @JvmStatic
        fun camera() = BackgroundInfo(
            backgroundStatType = "camera",
            backgroundEditorType = "default"
        )

        fun blur() = BackgroundInfo(
            backgroundStatType = "blur",
            backgroundEditorType = "default"
        )

        @JvmField
        val CREATOR = object : Serializer.Creator<BackgroundInfo> {
            override fun createFromSerializer(s: Serializer): BackgroundInfo {
                // The stat type is required: a null string read from the stream fails the !! with
                // a NullPointerException.
                return BackgroundInfo(
                    backgroundStatType = s.readString()!!,
                    backgroundEditorType = s.readString(),
                    backgroundId = s.readNullableInt()
                )
            }

            override fun newArray(size: Int) = Array<BackgroundInfo?>(size) { null }
        }
    }

}
