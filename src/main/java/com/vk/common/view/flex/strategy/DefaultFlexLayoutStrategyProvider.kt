/*
 * Hands out one layout strategy per level from 0 to 10, each level naming the number of items in
 * the error message. getStrategy routes every level through its own protected open getter, and
 * each getter returns a lazily built instance that this provider keeps and reuses. Subclasses can
 * replace any single level by overriding its getter.
 */
package com.vk.common.view.flex.strategy

open class DefaultFlexLayoutStrategyProvider : FlexLayoutStrategyProvider {

    /**
     * Built on first access, then the same instance is returned; Kotlin's default lazy mode is
     * synchronized, so concurrent first calls still share one object.
     */
    private val strategy0 by lazy { FlexLayoutStrategyFor0() }

    private val strategy1 by lazy { FlexLayoutStrategyFor1() }

    private val strategy2 by lazy { FlexLayoutStrategyFor2() }

    private val strategy3 by lazy { FlexLayoutStrategyFor3() }

    private val strategy4 by lazy { FlexLayoutStrategyFor4() }

    /**
     * Levels 5 to 10 share one class, told apart only by the count passed in: strategy7 gets 7.
     */
    private val strategy5 by lazy { FlexLayoutStrategyFor5_10(5) }

    private val strategy6 by lazy { FlexLayoutStrategyFor5_10(6) }

    private val strategy7 by lazy { FlexLayoutStrategyFor5_10(7) }

    private val strategy8 by lazy { FlexLayoutStrategyFor5_10(8) }

    private val strategy9 by lazy { FlexLayoutStrategyFor5_10(9) }

    private val strategy10 by lazy { FlexLayoutStrategyFor5_10(10) }

    /**
     * Fixed constant returned by getStrategyCount, not derived from the when branches.
     */
    private val strategyCount = 10

    override fun getStrategyCount(): Int {
        return strategyCount
    }

    override fun getStrategy(level: Int): FlexLayoutStrategy {
        // For example, level 3 calls getStrategy32 and yields strategy3; a level outside 0..10,
        // such as -1 or 11, throws instead.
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
     * The declared return type is the concrete class, so an override must return that class or a
     * subclass of it.
     */
    protected open fun getStrategy02(): FlexLayoutStrategyFor0 {
        return strategy0
    }

    protected open fun getStrategy12(): FlexLayoutStrategyFor1 {
        return strategy1
    }

    protected open fun getStrategy22(): FlexLayoutStrategyFor2 {
        return strategy2
    }

    protected open fun getStrategy32(): FlexLayoutStrategyFor3 {
        return strategy3
    }

    protected open fun getStrategy42(): FlexLayoutStrategyFor4 {
        return strategy4
    }

    protected open fun getStrategy52(): FlexLayoutStrategyFor5_10 {
        return strategy5
    }

    protected open fun getStrategy62(): FlexLayoutStrategyFor5_10 {
        return strategy6
    }

    protected open fun getStrategy72(): FlexLayoutStrategyFor5_10 {
        return strategy7
    }

    protected open fun getStrategy82(): FlexLayoutStrategyFor5_10 {
        return strategy8
    }

    protected open fun getStrategy92(): FlexLayoutStrategyFor5_10 {
        return strategy9
    }

    protected open fun getStrategy102(): FlexLayoutStrategyFor5_10 {
        return strategy10
    }
}
