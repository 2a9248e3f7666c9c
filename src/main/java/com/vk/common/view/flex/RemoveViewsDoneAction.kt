package com.vk.common.view.flex

/**
 * Действие завершения удаления вьюх с анимацией.
 */
// <- действие RemoveViewsWithAnimationAction, к которому привязан
internal class RemoveViewsDoneAction(private val action: RemoveViewsWithAnimationAction) : () -> Unit {

    /**
     * Requests a layout after the remove animation so the remaining views are laid out normally.
     */
    override fun invoke() {
        action.layout.requestLayout()
    }
}
