/*
 * Feeds the shared attach picker with documents: the base class asks for a page by offset, either
 * of the current account's documents or of the search results for its search query, and this class
 * turns each document into a DocumentHolder row with a selection mark. Results go back under the
 * two bundle keys below, one for a multi-pick list and one for a single pick. Finishing a
 * selection also closes the fragment.
 */
package com.vk.attachpicker.fragment

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.api.base.Document
import com.vk.api.base.VkPaginationList
import com.vk.api.docs.DocsGetRequest
import com.vk.api.docs.DocsSearchRequest
import com.vk.attachpicker.base.BaseAttachPickerFragment
import com.vk.attachpicker.base.StreamParcelableSelection
import com.vk.core.util.ItemClickListener
import com.vk.lists.PaginationHelper
import com.vtosters.lite.R
import com.vtosters.lite.auth.VKAccountManager
import com.vtosters.lite.ui.holder.RecyclerHolder
import io.reactivex.Observable

/**
 * The user's documents to attach, page by page, or the documents that a search finds; a tap picks
 * one, or several up to the allowed count, which the counter hands back.
 */
class AttachDocumentsPickerFragment : BaseAttachPickerFragment<Document, AttachDocumentsPickerFragment.DocumentHolder>() {
    override val selectionBundleKey: String = RESULT_DOCUMENTS
    override val singleSelectionKey: String = RESULT_DOCUMENT

    /**
     * The offset i and the page size go straight into the request; without a pagination helper the
     * size falls back to PAGE, 50.
     */
    override fun loadUserItems(i: Int, paginationHelper: PaginationHelper?): Observable<VkPaginationList<Document>> =
        DocsGetRequest(VKAccountManager.getCurrent().getUid(), i, paginationHelper?.getPageSize() ?: PAGE, 0).toUiObservable()

    override fun loadSearchItems(i: Int, paginationHelper: PaginationHelper?): Observable<VkPaginationList<Document>> =
        DocsSearchRequest(searchQuery, i, paginationHelper?.getPageSize() ?: PAGE).toUiObservable()

    override fun createViewHolder(parent: ViewGroup, viewType: Int, selection: StreamParcelableSelection<Document>): DocumentHolder =
        DocumentHolder(parent, selection, this)

    override fun createFooterViewHolder(parent: ViewGroup): RecyclerHolder<*> = HintHolder(parent)

    override fun isSearchAllowed(): Boolean = true

    /**
     * The base class's finishSelection runs to its end before finish closes the fragment.
     */
    override fun finishSelection() {
        super.finishSelection()
        finish()
    }

    /** A document's title and size, marked while it is picked; a tap goes to the listener. */
    class DocumentHolder(parent: ViewGroup, selection: StreamParcelableSelection<Document>, listener: ItemClickListener<Document>) :
        RecyclerHolder<Document>(LinearLayout(parent.context)) {
        private val title = TextView(parent.context)
        private val size = TextView(parent.context)
        /**
         * The mark draws into the same LinearLayout as the title and size, and onBind rebinds it
         * every time, so a recycled row never keeps the previous document's mark.
         */
        private val mark = SelectionHolder(itemView as ViewGroup, selection)

        init {
            (itemView as LinearLayout).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                addView(title)
                addView(size)
                // The listener gets the item and adapter position as they are at tap time, not at
                // bind time, so a row that was rebound reports its new document.
                setOnClickListener { listener.onItemClick(item, adapterPosition) }
            }
        }

        override fun onBind(item: Document) {
            title.text = item.title
            size.text = Formatter.formatShortFileSize(itemView.context, item.size)
            mark.bind(item)
        }
    }

    /** Above the user's own documents: the hint that the search finds others. */
    class HintHolder(parent: ViewGroup) : RecyclerHolder<Any>(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        /**
         * android.R.layout.simple_list_item_1 inflates to a single TextView, which makes this cast
         * hold; the text is fixed here, so onBind has nothing to do.
         */
        init {
            (itemView as TextView).setText(R.string.attach_documents_search_hint)
        }

        override fun onBind(item: Any) {}
    }

    class Builder : BaseAttachPickerFragment.Builder(AttachDocumentsPickerFragment::class.java)

    companion object {
        const val RESULT_DOCUMENTS = "documents"
        const val RESULT_DOCUMENT = "document"
        private const val PAGE = 50
    }
}
