/*
 * Records the user's path through screens as a stack. Assigning current pushes the screen unless
 * it is null or equal to the top entry. The remove methods trim the stack. lastScreen reads the
 * top entry and topScreen the entry just below it.
 */
package com.vk.core.ui.tracking.internal

import com.vk.core.ui.v.UiTrackingScreen
import java.util.Stack

/**
 * Хранит путь перемещения юзера по приложению
 */
class UiTrackingPath {

    private val stack = Stack<UiTrackingScreen>()

    var current: UiTrackingScreen? = null
        set(value) {
            field = value
            when {
                value == null -> {
                }
                value == stack.lastOrNull() -> {
                }
                else -> stack.add(value)
            }
        }

    val lastScreen: UiTrackingScreen?
        get() {
            return stack.lastOrNull()
        }

    val topScreen: UiTrackingScreen?
        get() {
            return stack.getOrNull(stack.lastIndex - 1)
        }

    fun removeScreen(screen: UiTrackingScreen) {
        val index = stack.lastIndexOf(screen)
        // Index 0 is never removed, so the bottom entry stays even when it matches.
        if (index > 0) {
            stack.removeAt(index)
        }
    }

    fun removeAfter(screen: UiTrackingScreen) {
        val index = stack.lastIndexOf(screen)
        // A nowhere screen or one absent from the stack leaves the stack unchanged; otherwise
        // every entry above its last occurrence is dropped.
        if (screen.isNowhere || index == -1) return
        for (i in stack.lastIndex downTo index + 1) {
            stack.removeAt(i)
        }
    }

}
