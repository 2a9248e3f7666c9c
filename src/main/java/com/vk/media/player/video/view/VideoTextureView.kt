package com.vk.media.player.video.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

/** The surface that an inline video plays on. */
class VideoTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextureView(context, attrs)
