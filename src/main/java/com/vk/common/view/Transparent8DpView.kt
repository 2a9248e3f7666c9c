/*
 * A blank view whose height is forced to exactly 8 dp whatever spec the parent passes, while its
 * width is measured normally. The companion builds a RecyclerView ViewHolder wrapping a new
 * instance.
 */
package com.vk.common.view

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen

class Transparent8DpView(context: Context) : View(context) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = View.MeasureSpec.makeMeasureSpec(defaultHeight, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, height)
    }

    companion object {
        /**
         * Converted once, when the companion is first used.
         */
        private val defaultHeight = Screen.dp(8)

        class Transparent8DpViewHolder(context: Context, itemView: View) :
            RecyclerView.ViewHolder(itemView)

        fun createViewHolder(context: Context): RecyclerView.ViewHolder =
            Transparent8DpViewHolder(context, Transparent8DpView(context))
    }
}
