/*
 * Moves one child between two layout rectangles as a ValueAnimator runs. Each update reads the
 * Float progress, interpolates each edge from start to end (left 0 to 100 at progress 0.25 gives
 * 25) and lays the child out there. The child is made visible on every frame; the animator must
 * produce Float values.
 */
package com.vk.common.view.flex

import android.animation.ValueAnimator
import android.view.View
import com.vk.extensions.setVisible
import kotlin.math.roundToInt

// <- позиция начального размена
// <- позиция конечного размена
// <- текущий элемент
internal class MoveListener(
    private val start: ViewSizeResult,
    private val end: ViewSizeResult,
    private val child: View
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val progress = animator.animatedValue as Float

        // расчёт промежуточного размера
        val layoutLeft = start.left + ((end.left - start.left) * progress).roundToInt()
        val layoutTop = start.top + ((end.top - start.top) * progress).roundToInt()
        val layoutRight = start.right + ((end.right - start.right) * progress).roundToInt()
        val layoutBottom = start.bottom + ((end.bottom - start.bottom) * progress).roundToInt()
        child.layout(layoutLeft, layoutTop, layoutRight, layoutBottom)
        child.setVisible(true)
    }
}
