package com.vk.stories.clickable

import android.graphics.RectF

/** A span of a laid out text, with its text and the box it takes in the layout. */
class MeasuredSpan<T>(val span: T, val text: String, val rect: RectF)
