/*
 * Singleton function object whose every call returns a new VkListToPaginationListMapper.
 */
package com.vk.attachpicker.base

import kotlin.jvm.internal.Lambda

internal object VkListMapperFactory : Lambda<VkListToPaginationListMapper>(0), () -> VkListToPaginationListMapper {
    override fun invoke(): VkListToPaginationListMapper {
        return VkListToPaginationListMapper()
    }
}
