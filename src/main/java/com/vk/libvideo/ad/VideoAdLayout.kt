package com.vk.libvideo.ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Where an ad that plays inside a video would show; the app plays no ads, so it stays empty. */
class VideoAdLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
