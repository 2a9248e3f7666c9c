package com.vk.libvideo.live.views.spectators

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The count of a live video's spectators, over its inline player. */
class SpectatorsInlineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
