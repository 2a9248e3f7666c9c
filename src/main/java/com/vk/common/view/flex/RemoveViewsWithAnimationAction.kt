package com.vk.common.view.flex

/**
 * Действие удаления вьюх с анимацией.
 */
// <- текущий FlexLayout
// <- информация о размерах для вьюх
// <- информация о прошлом размере для вьюх
internal class RemoveViewsWithAnimationAction(
    val layout: FlexLayout,
    private val childrenSizes: List<ViewSizeRequest>,
    private val oldLayoutResult: FlexLayoutResult
) : () -> Unit {

    /**
     * The new result is built when the action runs, not when it is created, so it uses the layout
     * state at that time.
     */
    override fun invoke() {
        val newLayoutResult = layout.buildLayoutResult(childrenSizes)
        layout.animateLayout(oldLayoutResult, newLayoutResult, null, RemoveViewsDoneAction(this))
    }
}
