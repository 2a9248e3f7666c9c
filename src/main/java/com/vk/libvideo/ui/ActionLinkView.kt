package com.vk.libvideo.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The link that a video leads to, shown under its player; a tap opens the video. */
class ActionLinkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
