/*
 * Grid layout strategy for four children that differs from the three-child one only in passing the
 * width ratio to FlexLayoutResultScaler.scaleHorizontally instead of scaling the whole result.
 */
package com.vk.common.view.flex.strategy

import com.vk.common.view.flex.FlexLayoutResult
import com.vk.im.ui.views.image_zhukov.Strategy
import com.vk.im.ui.views.image_zhukov.StrategyFor4

/**
 * Keeps the base layout, then rescales horizontally only when the container width differs from
 * originalResult's and child 0 sits left of child 1.
 */
class FlexLayoutStrategyFor4 : GridFlexLayoutStrategy() {

    override val level = 4
    override val strategy: Strategy = StrategyFor4.INSTANCE

    init {
        initialize()
    }

    override fun adjustResult(result: FlexLayoutResult) {
        super.adjustResult(result)
        if (result.containerWidth != originalResult.containerWidth) {
            // Indexes 0 and 1 always exist here, because layout builds exactly level (4)
            // coordinates.
            if (result.childrenCoordinates[0].left < result.childrenCoordinates[1].left) {
                //Если первая доска стоит слева
                val wDiff = originalResult.containerWidth.toFloat() / result.containerWidth
                // For example, a grid width of 300 against a grown width of 360 gives a wDiff of
                // about 0.833.
                FlexLayoutResultScaler.scaleHorizontally(wDiff, result)
            }
        }
    }

}
