package com.vk.dto.stories.entities

import com.vk.core.serialize.Serializer

/**
 * The promo a story owner is shown with: its title replaces the owner's name.
 */
data class PromoInfo(val title: String?) : Serializer.StreamParcelableAdapter() {

    /**
     * The title may be null. CREATOR reads this single string back, so the two must stay in step.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PromoInfo> {
            override fun createFromSerializer(s: Serializer) = PromoInfo(s.readString())

            override fun newArray(size: Int) = arrayOfNulls<PromoInfo>(size)
        }
    }
}
