/*
 * Shows one saved page as a tile with a photo, a name and a state badge from FaveUtils. The
 * placeholder is chosen by page type. A tap passes the bound page to the click callback.
 */
package com.vk.fave.fragments.holders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vk.fave.FaveUtils
import com.vk.fave.entities.FavePage
import com.vk.imageloader.view.VKImageView
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

class PageInfoHolder(group: ViewGroup, onItemClick: (FavePage) -> Unit) : RecyclerHolder<FavePage>(R.layout.fave_page_item, group) {
    private val photoView: VKImageView = itemView.findViewById(R.id.page_info_photo)
    private val stateView: ImageView = itemView.findViewById(R.id.page_info_state)
    private val nameView: TextView = itemView.findViewById(R.id.page_info_name)

    init {
        itemView.setOnClickListener {
            onItemClick(getItem())
        }
    }

    override fun onBind(item: FavePage?) {
        item?.let {
            // Only type "user" gets the profile placeholder; any other type, null included, gets
            // the community shape.
            val defaultImage = if (it.type == "user") R.drawable.profile_shape else R.drawable.community_shape

            photoView.setPlaceholderImage(defaultImage)
            val owner = it.owner
            photoView.load(owner?.photo)
            // The page's own title is used first; the owner's name is used only when the title is
            // null.
            nameView.text = it.title ?: owner?.name
            stateView.setImageDrawable(FaveUtils.getPageBadge(itemView.context, it))
        }
    }

}
