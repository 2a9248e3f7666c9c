/*
 * Contract only: which strategies exist and how levels outside the count are handled is left to
 * implementations.
 */
package com.vk.common.view.flex.strategy

/**
 * Gives the strategy for each number of children, up to [getStrategyCount].
 */
interface FlexLayoutStrategyProvider {
    fun getStrategyCount(): Int

    fun getStrategy(level: Int): FlexLayoutStrategy
}
