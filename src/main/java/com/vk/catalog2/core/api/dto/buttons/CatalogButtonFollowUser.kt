/*
 * Carries an owner id for a catalog button and round-trips it through a Serializer stream as a
 * single int.
 */
package com.vk.catalog2.core.api.dto.buttons

import com.vk.core.serialize.Serializer

data class CatalogButtonFollowUser(
    val ownerId: Int
) : CatalogButton() {

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(ownerId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogButtonFollowUser> {
            // Reads the one int that serializeTo wrote, so both sides must stay in step.
            override fun createFromSerializer(serializer: Serializer) =
                CatalogButtonFollowUser(
                    serializer.readInt(),
                )

            override fun newArray(size: Int) = arrayOfNulls<CatalogButtonFollowUser?>(size)
        }
    }
}
