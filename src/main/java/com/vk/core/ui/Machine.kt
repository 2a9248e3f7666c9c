package com.vk.core.ui

/**
 * The floating view's gesture states: a move happens only to a state the current one names, and
 * its action runs once the move is made.
 */
internal class Machine {
    var state: FloatingViewGestureState = IdleState
        private set

    fun moveTo(target: FloatingViewGestureState, action: () -> Unit = {}): Boolean {
        if (!state.canMoveTo(target)) return false
        state = target
        action()
        return true
    }

    /** Like moveTo, but staying in the target state counts as a move and runs the action again. */
    fun moveToOrStay(target: FloatingViewGestureState, action: () -> Unit = {}): Boolean {
        if (state === target) {
            action()
            return true
        }
        return moveTo(target, action)
    }
}
