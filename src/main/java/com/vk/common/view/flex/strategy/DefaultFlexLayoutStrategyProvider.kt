package com.vk.common.view.flex.strategy

open class DefaultFlexLayoutStrategyProvider : FlexLayoutStrategy3 {

    /**
     * Each strategy is built lazily on first request and then reused for every later call at that
     * level.
     */
    private val strategy0 by lazy { FlexLayoutStrategy0() }

    private val strategy1 by lazy { FlexLayoutStrategy11() }

    private val strategy2 by lazy { FlexLayoutStrategy6() }

    private val strategy3 by lazy { FlexLayoutStrategy() }

    private val strategy4 by lazy { FlexLayoutStrategy5() }

    /**
     * Levels 5 to 10 share one implementation, parameterised only by the item count.
     */
    private val strategy5 by lazy { FlexLayoutStrategy2(5) }

    private val strategy6 by lazy { FlexLayoutStrategy2(6) }

    private val strategy7 by lazy { FlexLayoutStrategy2(7) }

    private val strategy8 by lazy { FlexLayoutStrategy2(8) }

    private val strategy9 by lazy { FlexLayoutStrategy2(9) }

    private val strategy10 by lazy { FlexLayoutStrategy2(10) }

    private val strategyCount = 10

    override fun getStrategyCount(): Int {
        return strategyCount
    }

    /**
     * Level is the item count, and only 0..10 are accepted. Any other value throws, so callers
     * must limit the count before asking.
     */
    override fun getStrategy(level: Int): FlexLayoutStrategy1 {
        return when (level) {
            0 -> getStrategy02()
            1 -> getStrategy12()
            2 -> getStrategy22()
            3 -> getStrategy32()
            4 -> getStrategy42()
            5 -> getStrategy52()
            6 -> getStrategy62()
            7 -> getStrategy72()
            8 -> getStrategy82()
            9 -> getStrategy92()
            10 -> getStrategy102()
            else -> throw UnsupportedOperationException("No strategy for $level items")
        }
    }

    /**
     * These getters are open so a subclass can substitute its own strategy for a level.
     * getStrategy always routes through them, not through the fields.
     */
    protected open fun getStrategy02(): FlexLayoutStrategy0 {
        return strategy0
    }

    protected open fun getStrategy12(): FlexLayoutStrategy11 {
        return strategy1
    }

    protected open fun getStrategy22(): FlexLayoutStrategy6 {
        return strategy2
    }

    protected open fun getStrategy32(): FlexLayoutStrategy {
        return strategy3
    }

    protected open fun getStrategy42(): FlexLayoutStrategy5 {
        return strategy4
    }

    protected open fun getStrategy52(): FlexLayoutStrategy2 {
        return strategy5
    }

    protected open fun getStrategy62(): FlexLayoutStrategy2 {
        return strategy6
    }

    protected open fun getStrategy72(): FlexLayoutStrategy2 {
        return strategy7
    }

    protected open fun getStrategy82(): FlexLayoutStrategy2 {
        return strategy8
    }

    protected open fun getStrategy92(): FlexLayoutStrategy2 {
        return strategy9
    }

    protected open fun getStrategy102(): FlexLayoutStrategy2 {
        return strategy10
    }
}
