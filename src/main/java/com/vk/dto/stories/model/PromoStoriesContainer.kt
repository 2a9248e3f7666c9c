/*
 * Story container that can carry promo data on top of what SimpleStoriesContainer holds. The promo
 * data comes either from the promo_data JSON object or from a Serializer stream. When it is
 * present and shouldShowPromo holds, getName and getImageUrl return the promo's name and image
 * instead of the inherited values. serializeTo writes the promo data after the parent's fields,
 * which is the order the Serializer constructor reads them back.
 */
package com.vk.dto.stories.model

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.stories.d.shouldShowPromo
import com.vk.dto.stories.entities.PromoData
import com.vk.dto.user.UserProfile
import org.json.JSONObject

class PromoStoriesContainer : SimpleStoriesContainer {
    private val promoData: PromoData?

    constructor(s: Serializer) : super(s) {
        // This read runs after super has consumed its own fields, so it must stay in step with the
        // write that follows super.serializeTo.
        promoData = s.readStreamParcelable(PromoData::class.java.classLoader)
    }

    constructor(
        json: JSONObject,
        profiles: SparseArray<UserProfile>,
        groups: SparseArray<Group>
    ) : super(json, profiles, groups) {
        // Promo data is kept only when the first story is marked as promo
        promoData = PromoData.fromJson(json.optJSONObject("promo_data"))
                .takeIf { storyEntries.firstOrNull()?.isPromo == true }
    }

    override fun getName(): String? =
        if (promoData != null && shouldShowPromo) {
            promoData.name
        } else {
            super.getName()
        }

    /**
     * True only when the container is active and promo data exists with notAnimated set; a missing
     * promoData yields false.
     */
    fun isActivePromo(): Boolean =
        isActive && promoData?.notAnimated == true

    override fun serializeTo(s: Serializer) {
        super.serializeTo(s)
        s.writeStreamParcelable(promoData)
    }

    override fun getImageUrl(rawPreviewSize: Int): String? =
        if (promoData != null && shouldShowPromo) {
            promoData.image.findWidthAtLeast(rawPreviewSize)?.url
        } else {
            super.getImageUrl(rawPreviewSize)
        }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PromoStoriesContainer> {
            override fun createFromSerializer(s: Serializer) = PromoStoriesContainer(s)

            override fun newArray(size: Int): Array<PromoStoriesContainer?> = arrayOfNulls(size)
        }
    }
}
