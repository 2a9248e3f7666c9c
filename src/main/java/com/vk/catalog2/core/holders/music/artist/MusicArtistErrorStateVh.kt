/*
 * Shows the artist page's error view: an API error with code 104 shows the fixed artist-not-found
 * text with false as the second showError argument, and every other error shows the message
 * ApiUtils derives from it with true.
 */
package com.vk.catalog2.core.holders.music.artist

import android.view.View
import android.widget.RelativeLayout
import com.vk.api.base.ApiUtils
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.holders.common.CatalogStatesViewHolder
import com.vk.catalog2.core.holders.common.ErrorStateVh

class MusicArtistErrorStateVh(holder: CatalogStatesViewHolder, retry: () -> Unit): ErrorStateVh(holder, retry) {

    override fun showError(error: Throwable) {
        loadingErrorView.visibility = View.VISIBLE
        val context = (loadingErrorView as RelativeLayout).context
        when {
            // 104: VK API "not found" error code
            ApiUtils.checkVkApiCodeError(error, 104) -> {
                loadingErrorView.showError(context.getString(StringResources.music_artist_not_found), false)
            }
            else -> loadingErrorView.showError(ApiUtils.getErrorMessage(context, error), true)
        }
    }
}
