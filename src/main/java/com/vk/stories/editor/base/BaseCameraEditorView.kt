package com.vk.stories.editor.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The story editor shown over the camera. The story editor is not in this slice: nothing shows one.
 */
open class BaseCameraEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
