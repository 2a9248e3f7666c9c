package com.vk.common.view.flex.strategy

/**
 * Gives the strategy for each number of children, up to [getStrategyCount].
 */
interface FlexLayoutStrategy3 {
    fun getStrategyCount(): Int

    /**
     * Called with the child count, capped at getStrategyCount().
     */
    fun getStrategy(level: Int): FlexLayoutStrategy1
}
