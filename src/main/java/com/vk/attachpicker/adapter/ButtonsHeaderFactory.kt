package com.vk.attachpicker.adapter

/**
 * The actions of the media strip's header: pick photos or videos from the whole gallery.
 */
interface ButtonsHeaderFactory {
    /**
     * The gallery reloads with only photos shown; the video button does the same for videos.
     */
    fun onPhotoClick()

    fun onVideoClick()
}
