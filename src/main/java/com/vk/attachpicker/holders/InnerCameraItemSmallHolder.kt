package com.vk.attachpicker.holders

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.adapter.ButtonsHeaderFactory
import com.vk.core.util.Screen

/**
 * The strip's first cell when it opens the camera: taps pick a new photo through the header's
 * actions.
 */
class InnerCameraItemSmallHolder(parent: ViewGroup, private val actions: ButtonsHeaderFactory?) :
    RecyclerView.ViewHolder(TextView(parent.context)) {
    init {
        (itemView as TextView).apply {
            text = "Camera"
            layoutParams = RecyclerView.LayoutParams(Screen.dp(96), Screen.dp(96))
            // The actions may be null, and then a tap does nothing. The cell is 96 dp square, like
            // the strip's thumbnails.
            setOnClickListener { actions?.onPhotoClick() }
        }
    }
}
