package com.vk.core.ui

/** The view is going back to its place. */
internal object ResettingState : FloatingViewGestureState(null) {
    override fun getSiblings(): Set<FloatingViewGestureState> = setOf(IdleState, DraggingState)
}
