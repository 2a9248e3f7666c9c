package com.vk.friends.recommendations

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import me.grishka.appkit.views.DividerItemDecoration

internal class NearbyDividerCallback(toolbar: Toolbar?, private val fragment: FriendsSuggestNearbyFragment, inflater: LayoutInflater, container: ViewGroup?)
    : DividerItemDecoration.a {
    // No divider after the location header or after the last row
    override fun b(position: Int): Boolean =
            position > 0 && position < fragment.adapter.size() - 1
}
