/*
 * Loads fave pages through FaveController.loadFaves using the current tag, type and source
 * filters, and tells the view when content arrives or the active tag is renamed.
 */
package com.vk.fave.fragments.contracts

import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.fave.FaveController
import com.vk.fave.entities.FaveMetaInfo
import com.vk.fave.entities.FaveNewResponseEntries
import com.vk.fave.entities.FaveTag
import com.vk.lists.PaginationHelper

import io.reactivex.Observable

class FaveNewPresenter(private val view: FaveBaseView<FaveNewResponseEntries>) : FaveBasePresenter<FaveNewResponseEntries>(view) {
    private val faveRef = "fave"
    private val listRef: String

    init {
        // faveRef is declared above, so it is already set here; ref and section ref therefore both
        // end up as "fave".
        listRef = getRef()
    }

    override fun loadNext(count: Int, helper: PaginationHelper?): Observable<FaveNewResponseEntries> {
        // Without a helper, 30 items are requested; count is the offset handed over by pagination.
        val catalogCount = helper?.getPageSize() ?: 30
        val tagId = tag?.id
        return FaveController.loadFaves(count, catalogCount, tagId, faveType, FaveMetaInfo(sectionRef = getSectionRef(), source = source))
    }

    override fun onEvent(eventID: Int, anInt: Int, `object`: Any?) {
        super.onEvent(eventID, anInt, `object`)
        // super.onEvent has already swapped in the renamed tag when its id matched the filter, so
        // this equality holds exactly for the active tag.
        if (eventID == 1205 && `object` is FaveTag && tag == `object`) {
            view.onTagRenamed()
        }
    }

    override fun onEntriesLoaded(entries: List<NewsEntry>, ref: String?) {
        // The view switches to content before the entries are added.
        view.showContent()
        super.onEntriesLoaded(entries, ref)
    }

    override fun isEmptyResult(result: FaveNewResponseEntries): Boolean {
        return result.items.isEmpty()
    }

    override fun getRef(): String = faveRef

    override fun getSectionRef(): String = listRef
}
