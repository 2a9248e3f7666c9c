/*
 * Binds a discover title and gives it the header placeholder background only for header blocks.
 */
package com.vk.discover.holders

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.dto.discover.DiscoverItem
import com.vtosters.lite.R

class TitleHolder(
    group: ViewGroup,
    private val hideBackground: Boolean,
    private val hideDivider: Boolean = Screen.isTablet(group.context)
) : BaseDiscoverHolder(R.layout.discover_item_title, group) {
    private val titleView: TextView = itemView.findViewById(R.id.title)

    override fun onBind(item: DiscoverItem?) {
        titleView.text = item?.title
        // hideDivider defaults to whether the screen is a tablet, so by default tablets never get
        // the header background. Neither does any holder built with hideBackground, and a null
        // item gets the transparent one.
        val useHeaderBackground = item?.layoutParams?.headerBlock == true && !hideDivider && !hideBackground
        if (useHeaderBackground) {
            titleView.setBackgroundColor(VKThemeHelper.resolveColor(R.attr.header_placeholder))
        } else {
            titleView.setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
