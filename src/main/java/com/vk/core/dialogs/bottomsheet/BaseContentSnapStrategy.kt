/*
 * Computes a bottom sheet's height offset and peek height into a reusable Offsets holder, leaving
 * the formulas to subclasses. computeSnap clamps the height at 0 and above, but stores the peek
 * exactly as returned. Sheets are not dismissable unless a subclass overrides isDismissable.
 */
package com.vk.core.dialogs.bottomsheet

import kotlin.math.max

abstract class BaseContentSnapStrategy {

    protected abstract fun computeHeight(top: Int, parentHeight: Int, extra: Int): Int

    protected abstract fun computePeekHeight(top: Int, parentHeight: Int, extra: Int): Int

    fun computeSnap(top: Int, parentHeight: Int, extra: Int, computedExtra: Int, offsets : Offsets) {
        offsets.height = max(0, computeHeight(top, parentHeight, computedExtra))
        // The extra value goes into the parentHeight position of computePeekHeight, so subclasses
        // receive it as their parent height.
        offsets.peek = computePeekHeight(top, extra, computedExtra)
    }

    open fun isDismissable() = false

    open class Offsets (
        var peek: Int = 0,
        var height: Int = 0
    )
}
