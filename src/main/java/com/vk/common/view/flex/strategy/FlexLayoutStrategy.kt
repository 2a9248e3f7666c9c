package com.vk.common.view.flex.strategy

import com.vk.common.view.flex.FlexLayoutArgs
import com.vk.common.view.flex.FlexLayoutResult

/**
 * Places a fixed number of children: their tiles and the container's size for one request.
 */
interface FlexLayoutStrategy {
    fun layout(entities: FlexLayoutArgs): FlexLayoutResult
}
