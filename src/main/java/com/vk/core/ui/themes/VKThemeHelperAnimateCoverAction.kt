/*
 * Callable action that removes the given image view from its frame layout container when invoked.
 */
package com.vk.core.ui.themes

import android.widget.FrameLayout
import android.widget.ImageView

internal class VKThemeHelperAnimateCoverAction(
    private val container: FrameLayout,
    private val imageView: ImageView
) : () -> Unit {
    override fun invoke() {
        container.removeView(imageView)
    }
}
