/*
 * Maps a GfycatUtils result to GifWithQueryData by pairing its queryGifs with the query given at
 * construction.
 */
package com.vk.attachpicker.stickers.selection

import com.vk.attachpicker.stickers.selection.gfycat.GfycatUtils
import com.vk.dto.stories.model.GifWithQueryData
import io.reactivex.functions.Function

internal class QueryGifMapper(private val query: String) : Function<GfycatUtils, GifWithQueryData> {

    override fun apply(t: GfycatUtils) = GifWithQueryData(query, t.queryGifs)
}
