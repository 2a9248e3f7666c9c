/*
 * Grid layout strategy whose child count is chosen at construction while its grid strategy stays
 * fixed. It keeps the base adjustment unchanged.
 */
package com.vk.common.view.flex.strategy

import com.vk.im.ui.views.image_zhukov.Strategy
import com.vk.im.ui.views.image_zhukov.StrategyFor5_10

class FlexLayoutStrategyFor5_10(override val level: Int) : GridFlexLayoutStrategy() {

    override val strategy: Strategy = StrategyFor5_10.INSTANCE

    /**
     * The constructor level is assigned before this block runs, so initialize sees the requested
     * count.
     */
    init {
        initialize()
    }
}
