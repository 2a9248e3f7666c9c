/*
 * The strategy for zero children returns a 0x0 result with no tiles, whatever arguments it gets.
 */
package com.vk.common.view.flex.strategy

import com.vk.common.view.flex.FlexLayoutResult
import com.vk.common.view.flex.FlexLayoutArgs
import com.vk.common.view.flex.ViewSizeResult
import java.util.Collections

class FlexLayoutStrategyFor0 : FlexLayoutStrategy {

    /**
     * A single shared instance is returned for every call, whatever the input. Callers must not
     * modify it.
     */
    private val emptyResult = FlexLayoutResult(0, 0, Collections.emptyList<ViewSizeResult>())

    override fun layout(entities: FlexLayoutArgs): FlexLayoutResult {
        // The tile list is Collections.emptyList, which cannot be changed, so any attempt to add a
        // tile to it throws.
        return emptyResult
    }
}
