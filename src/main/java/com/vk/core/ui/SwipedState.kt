package com.vk.core.ui

/** The view flew out of its place. */
internal object SwipedState : FloatingViewGestureState(null) {
    override fun getSiblings(): Set<FloatingViewGestureState> = setOf(SwipedState, IdleState)
}
