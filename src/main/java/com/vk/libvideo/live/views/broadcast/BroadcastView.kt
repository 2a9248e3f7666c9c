package com.vk.libvideo.live.views.broadcast

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The camera's live broadcast overlay. The live broadcast is not in this slice: nothing shows one.
 */
class BroadcastView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
