package com.vk.common.view.flex

/**
 * Пустое действие для анимации вьюх (ничего не делает).
 */
internal object StartAnimationAction : () -> Unit {

    /**
     * Does nothing; it serves as a no-op placeholder wherever an action is expected.
     */
    override fun invoke() {}
}
