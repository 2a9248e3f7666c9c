/*
 * Runs the given callback once a RecyclerView item animator reports its running animations
 * finished.
 */
package com.vk.discover

import androidx.recyclerview.widget.RecyclerView

private class AnimationsFinishedListener(private val callback: () -> Any) : RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    override fun onAnimationsFinished() {
        callback()
    }
}
