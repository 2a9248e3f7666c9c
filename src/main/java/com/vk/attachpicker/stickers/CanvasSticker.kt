package com.vk.attachpicker.stickers

import android.animation.Animator

/**
 * Base of the stickers drawn straight onto the editor's canvas: holds the shared state, the
 * invalidator and the alpha.
 */
abstract class CanvasSticker : ISticker {
    override var invalidator: (() -> Unit)? = null
    override var bounceAnimator: Animator? = null
    override val commons = StickerCommons()
    /**
     * Alpha runs from 0 to 255. Stickers start fully opaque; dragging one over the remove area
     * sets it to 128.
     */
    override var stickerAlpha: Int = 255

    open fun isReady(): Boolean = true
}
