package com.vk.fave.fragments

import com.vk.fave.entities.FaveEntries3
import com.vk.fave.entities.FaveResponseEntries
import io.reactivex.functions.Function

/**
 * Wraps every page with null match bounds, so the unfiltered list shows no highlighted name range.
 */
internal object PageEntriesMapper : Function<FaveResponseEntries, List<FaveEntries3>>
{
    override fun apply(response : FaveResponseEntries) : List<FaveEntries3> =
        response.items.map { page ->
            FaveEntries3(page, null, null)
        }
}
