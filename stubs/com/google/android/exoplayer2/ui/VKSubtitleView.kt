// Stand-in for ExoPlayer's UI, which no registry serves: the subtitle view that a video's layout
// holds, a plain text view here (no player runs here to feed it cues).
package com.google.android.exoplayer2.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class VKSubtitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
