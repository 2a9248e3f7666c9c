@file:JvmName("CatalogExtensions")

package com.vk.catalog2.core.util

import com.vk.catalog2.core.api.dto.CatalogFilterData

/**
 * Оставляет в списке сущностей выбранную по [markerId]
 *
 * @param [markerId] [CatalogFilterData.replacementId]
 */
fun MutableList<CatalogFilterData>.markSelected(markerId: String) {
    // Copies every item so exactly the entries whose replacementId equals markerId end up
    // selected; with no match, all are cleared.
    val updated = map { it.copy(isSelected = it.replacementId == markerId) }
    // The list is replaced in place so holders of this same list instance see the new selection.
    clear()
    addAll(updated)
}
