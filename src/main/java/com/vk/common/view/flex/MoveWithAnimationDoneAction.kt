package com.vk.common.view.flex

/**
 * Действие завершения перемещения вью с анимацией.
 */
// <- действие MoveWithAnimationAction, к которому привязан
internal class MoveWithAnimationDoneAction(private val action: MoveWithAnimationAction) : () -> Unit {

    /**
     * Requests a layout after the animation so the final positions come from a normal layout pass.
     */
    override fun invoke() {
        action.layout.requestLayout()
    }
}
