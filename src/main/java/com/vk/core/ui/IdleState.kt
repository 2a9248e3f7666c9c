package com.vk.core.ui

/** Nothing is touching the view. */
internal object IdleState : FloatingViewGestureState(null) {
    override fun getSiblings(): Set<FloatingViewGestureState> = setOf(DraggingState, SwipedState, ResettingState)
}
