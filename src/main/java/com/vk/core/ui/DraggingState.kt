package com.vk.core.ui

/** The view follows the finger. */
internal object DraggingState : FloatingViewGestureState(null) {
    override fun getSiblings(): Set<FloatingViewGestureState> = setOf(SwipedState, ResettingState)
}
