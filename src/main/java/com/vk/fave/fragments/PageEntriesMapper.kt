/*
 * Turns each page of a response into an entry without a match range, in order, for searches with
 * no filter query.
 */
package com.vk.fave.fragments

import com.vk.fave.entities.FavePageEntry
import com.vk.fave.entities.FaveResponseEntries
import io.reactivex.functions.Function

internal object PageEntriesMapper : Function<FaveResponseEntries, List<FavePageEntry>>
{
    override fun apply(response : FaveResponseEntries) : List<FavePageEntry> =
        response.items.map { page ->
            FavePageEntry(page, null, null)
        }
}
