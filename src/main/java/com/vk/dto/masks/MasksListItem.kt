/*
 * Wraps a mask and its optional section as a list row of the single mask view type. Equality and
 * hash use both the mask and the section, so rows with equal masks and sections count as the same
 * item.
 */
package com.vk.dto.masks

import com.vk.common.i.RecyclerItem

class MasksListItem(val mask: Mask, val section: MaskSection?): RecyclerItem() {

    companion object {
        const val VIEWTYPE_MASK = 0
    }

    override fun getViewType() = VIEWTYPE_MASK

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MasksListItem

        if (mask != other.mask) return false
        if (section != other.section) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mask.hashCode()
        result = 31 * result + (section?.hashCode() ?: 0)
        return result
    }
}
