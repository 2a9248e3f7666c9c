package com.vk.feedlikes.c

import android.view.ViewGroup
import com.vk.dto.photo.Photo
import com.vk.feedlikes.viewholders.PhotoLikeViewHolder
import com.vk.lists.SimpleAdapter

/**
 * The liked photos, one card each; a card opens the viewer over the whole list. In a strip (a
 * horizontal row) each card is as wide as its photo, else it fills its grid cell.
 */
class PhotosLikeAdapter(private val strip: Boolean = false) : SimpleAdapter<Photo, PhotoLikeViewHolder>() {
    /**
     * Matched by equality; gives -1 for a null photo or one not in the list.
     */
    fun indexOf(photo: Photo?): Int = list.indexOf(photo)

    /**
     * The width is set after the holder is made, overriding the layout's width only in a strip.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PhotoLikeViewHolder(parent, this).also {
        if (strip) it.itemView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun onBindViewHolder(holder: PhotoLikeViewHolder, position: Int) {
        holder.bind(getItemAt(position))
    }
}
