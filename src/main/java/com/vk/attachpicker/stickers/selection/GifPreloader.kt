/*
 * RxJava consumer that parses each emitted GIF's url into a Uri and asks the image loader to
 * prefetch it.
 */
package com.vk.attachpicker.stickers.selection

import android.net.Uri
import com.vk.dto.stories.model.GifItem
import com.vk.imageloader.VKImageLoader
import io.reactivex.functions.Consumer

internal object GifPreloader : Consumer<GifItem> {

    override fun accept(gifItem: GifItem) {
        VKImageLoader.prefetch(Uri.parse(gifItem.url))
    }
}
