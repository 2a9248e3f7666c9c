/*
 * Grid layout strategy for three children that first applies the base minimum-size growth. It then
 * scales the whole layout back to the grid's original width when the grown result changed width
 * and the first two tiles sit side by side.
 */
package com.vk.common.view.flex.strategy

import com.vk.common.view.flex.FlexLayoutResult
import com.vk.im.ui.views.image_zhukov.Strategy
import com.vk.im.ui.views.image_zhukov.StrategyFor3

class FlexLayoutStrategyFor3 : GridFlexLayoutStrategy() {

    /**
     * super runs first, so the width compared below already includes tiles grown to the minimum
     * size. originalResult was set by layout before this call.
     */
    override fun adjustResult(result: FlexLayoutResult) {
        super.adjustResult(result)

        // A width mismatch means the layout came out wider or narrower than requested. It is only
        // rescaled when the first block sits left of the second. Needs at least two children.
        if (result.containerWidth != originalResult.containerWidth) {
            val firstBlock = result.childrenCoordinates[0]
            val secondBlock = result.childrenCoordinates[1]
            if (firstBlock.left < secondBlock.left) {
                // For example, a requested width of 300 against a result width of 400 gives a
                // scale of 0.75 applied to the whole result.
                val scale = originalResult.containerWidth.toFloat() / result.containerWidth
                //адаптируем контейнер
                FlexLayoutResultScaler.scaleResult(scale, result)
            }
        }
    }

    override val level = 3

    override val strategy: Strategy = StrategyFor3.INSTANCE

    /**
     * The level and strategy initializers above run before this block, so initialize already sees
     * their values.
     */
    init {
        initialize()
    }
}
