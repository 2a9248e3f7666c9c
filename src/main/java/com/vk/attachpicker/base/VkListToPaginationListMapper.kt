/*
 * Converts a VKList into a VkPaginationList with the same items and total, where only more == 1
 * means more pages.
 */
package com.vk.attachpicker.base

import com.vk.api.base.VkPaginationList
import com.vk.dto.common.data.VKList

class VkListToPaginationListMapper internal constructor() : (VKList<Any>) -> VkPaginationList<Any> {
    override fun invoke(vkList: VKList<Any>): VkPaginationList<Any> {
        return VkPaginationList<Any>(vkList, vkList.total, vkList.more == 1)
    }
}
