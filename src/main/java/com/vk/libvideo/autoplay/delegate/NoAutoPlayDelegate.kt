package com.vk.libvideo.autoplay.delegate

import android.view.View

/**
 * For items whose video never plays inline: a tap opens it in the player. The container and its
 * corner radius are where an inline player would show.
 */
class NoAutoPlayDelegate(
    val cornerRadius: Float,
    val inlineContainerView: View
) : AbstractAutoPlayDelegate()
