/*
 * Photo list fragment opened through its navigator, which passes a built album and boolean flags
 * as arguments. After the base setup, it branches on an inherited flag.
 */
package com.vk.feedlikes.d

import android.os.Bundle
import com.vk.core.util.AppContextHolder
import com.vk.dto.photo.PhotoAlbum
import com.vk.navigation.Navigator
import com.vtosters.lite.R
import com.vtosters.lite.fragments.photos.PhotoListFragment

class FavePhotoListFragment : PhotoListFragment() {

    class FavePhotoListNavigator : Navigator(FavePhotoListFragment::class.java) {

        companion object {
            /**
             * Builds an album with a fixed id and count and the given title; withAlbum supplies
             * the title from a string resource.
             */
            fun createAlbum(title: String) = PhotoAlbum().also { album ->
                album.id = -9001
                album.title = title
                album.count = 9000
            }
        }

        /**
         * apply returns this navigator, so withAlbum chains with other navigator calls.
         */
        fun withAlbum() = apply {
            val album = createAlbum(AppContextHolder.context.getString(R.string.photos_like_list_title))
            args.putParcelable("album", album)
            args.putBoolean("no_album_header", true)
            args.putBoolean("prevent_load_in_on_attach", true)
            args.putBoolean("from_pagination_from", true)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // After the base setup, one of two inherited calls runs, chosen by Q.
        if (!Q) {
            W4()
        } else {
            P3()
        }
    }
}
