/*
 * Rx mapping function that turns each Group into its name.
 */
package com.vk.articles

import com.vk.dto.group.Group
import io.reactivex.functions.Function

internal object GroupNameFunction : Function<Group, String> {
    override fun apply(group: Group): String {
        return group.name
    }
}
