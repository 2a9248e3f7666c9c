package com.vk.common.view.flex

/**
 * Действие перемещения вью с анимацией.
 */
// <- текущий FlexLayout
// <- информация о прошлом размере для вьюх
// <- информация о новом размере для вьюх
internal class MoveWithAnimationAction(
    val layout: FlexLayout,
    private val oldLayoutResult: FlexLayoutResult,
    private val newLayoutResult: FlexLayoutResult
) : () -> Unit {

    /**
     * Animates from old to new coordinates without a progress callback, then requests a fresh
     * layout when done.
     */
    override fun invoke() {
        layout.animateLayout(oldLayoutResult, newLayoutResult, null, MoveWithAnimationDoneAction(this))
    }
}
