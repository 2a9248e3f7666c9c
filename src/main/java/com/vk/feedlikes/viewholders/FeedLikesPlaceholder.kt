/*
 * The empty-feed placeholder row, whose layout is fixed once at construction from
 * MilkshakeHelper's flag. With the flag set it fills the parent's height and shows the title
 * centred horizontally and pushed down 48dp. Without it the row is 230dp high with the title fully
 * centred. Binding only switches the title's visibility and text.
 */
package com.vk.feedlikes.viewholders

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.core.extensions.setPaddingTop
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.util.Screen
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

class FeedLikesPlaceholder(parent: ViewGroup) : RecyclerHolder<Int>(R.layout.feed_likes_placeholder_view, parent) {
    private val rootContainer = itemView.findViewById<ViewGroup>(R.id.root_container)!!
    private val titleView = itemView.findViewById<TextView>(R.id.placeholder_feed_likes_title)!!
    private val isMilkshake = MilkshakeHelper.isMilkshakeEnabled()

    init {
        rootContainer.layoutParams.height = if (isMilkshake) ViewGroup.LayoutParams.MATCH_PARENT else Screen.dp(230)

        val lParams = titleView.layoutParams as? FrameLayout.LayoutParams
        // Applied only when the title sits in a FrameLayout; otherwise gravity is left untouched.
        lParams?.apply { gravity = if (MilkshakeHelper.isMilkshakeEnabled()) Gravity.CENTER_HORIZONTAL else Gravity.CENTER }
        if(isMilkshake)
            titleView.setPaddingTop( Screen.dp(48))
        rootContainer.invalidate()
    }

    override fun onBind(item: Int?) {
        // An item of 2 hides the title; null or any other value shows it.
        titleView.visibility = if (item != null && item == 2) View.GONE else View.VISIBLE
        titleView.setText(R.string.feed_likes_placeholder_title)
    }
}
