/*
 * Turns a GIF list into an Observable of at most its first 20 items, so a list of 30 emits 20 and
 * an empty list emits nothing.
 */
package com.vk.attachpicker.stickers.selection

import com.vk.dto.stories.model.GifItem
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal object TopGifsMapper : Function<List<GifItem>, ObservableSource<GifItem>> {

    override fun apply(t: List<GifItem>): ObservableSource<GifItem> = Observable.fromIterable(t.take(20))
}
