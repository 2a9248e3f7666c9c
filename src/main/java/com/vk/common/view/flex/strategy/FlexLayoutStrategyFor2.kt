/*
 * Grid layout strategy for two children that keeps the base class's minimum-size adjustment
 * unchanged and only fixes the level and grid strategy it uses.
 */
package com.vk.common.view.flex.strategy

import com.vk.im.ui.views.image_zhukov.Strategy
import com.vk.im.ui.views.image_zhukov.StrategyFor2

class FlexLayoutStrategyFor2 : GridFlexLayoutStrategy() {

    override val level = 2
    override val strategy: Strategy = StrategyFor2.INSTANCE

    /**
     * Runs after spanCount and strategy above are initialized, since init blocks follow
     * declaration order.
     */
    init {
        initialize()
    }
}
