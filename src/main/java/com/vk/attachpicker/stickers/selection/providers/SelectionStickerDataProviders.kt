/*
 * Builds the loader that the mask tab calls to get its list. It takes the cached sticker list if
 * there is one and otherwise fetches it. Each sticker becomes a clickable item keyed by its image
 * URL, and a header may be put first. The returned lambda does nothing until it is invoked.
 */
package com.vk.attachpicker.stickers.selection.providers

import com.vk.attachpicker.stickers.selection.SelectionStickerView
import com.vk.attachpicker.stickers.selection.items.ClickableHeaderItem
import com.vk.attachpicker.stickers.selection.h.ClickableItem
import com.vk.attachpicker.stickers.selection.items.ClickableStickerItem
import com.vk.attachpicker.util.PickerStickers
import com.vk.core.util.Screen
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Objects

object SelectionStickerDataProviders {

    fun createMaskDataProvider(view: SelectionStickerView): () -> Observable<List<ClickableItem>> =
        {
            (PickerStickers.getCachedStickers()?.let { Observable.just(it) } ?: PickerStickers().toObservable())
                    .map { items ->
                        val result = ArrayList<ClickableItem>(items.size + 1)

                        for (item in items) {
                            // The URL is asked for at a third of the real screen width, e.g. 360
                            // px on a 1080 px wide screen. requireNonNull throws if no URL comes
                            // back, which turns the whole list into an error.
                            val ownKey = item.getImageUrl(Screen.realWidth() / 3)
                            result.add(
                                ClickableStickerItem(
                                    Objects.requireNonNull<String>(ownKey),
                                    item.id
                                )
                            )
                        }

                        // The header goes first only when the view has permitted stickers, and it
                        // gets a hashtag only if the preloaded one is non-empty; the capacity of
                        // size + 1 leaves room for it.
                        if (view.permittedStickers.isNotEmpty()) {
                            val headerItem = ClickableHeaderItem()
                            if (!view.preloadedHashtag.isNullOrEmpty()) {
                                headerItem.setHashtag(view.preloadedHashtag)
                            }
                            headerItem.setTimeStyle(view.timeStyle)
                            result.add(0, headerItem)
                        }

                        result
                    }
        }
}
