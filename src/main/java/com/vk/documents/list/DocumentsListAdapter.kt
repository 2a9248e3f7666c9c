/*
 * Shows documents in a RecyclerView, one row per Document, with an optional section header that
 * can be moved. The adapter keeps a header position that changes item ids and is passed on to its
 * one section header object. The fragment sets it through setHeaderPosition and setHeaderVisible.
 * Each row is a DocumentViewHolder. It fills in a title, a size-and-date subtitle, a short
 * extension label and a thumbnail, and sends taps and long taps to the listeners given at
 * construction.
 */
package com.vk.documents.list

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.base.Document
import com.vk.common.i.GlobalSearchSectionHeader
import com.vk.core.util.TimeUtils
import com.vk.extensions.findView
import com.vk.extensions.setVisible
import com.vk.imageloader.view.VKImageView
import com.vk.lists.HeaderAdapter
import com.vtosters.lite.R
import com.vtosters.lite.fragments.documents.DocumentClickListener
import com.vtosters.lite.fragments.documents.DocumentStatListener
import com.vtosters.lite.ui.adapters.documents.DocumentHolder
import com.vtosters.lite.ui.holder.RecyclerHolder

open class DocumentsListAdapter(private val clickListener: DocumentClickListener, private val statListener: DocumentStatListener) :
        HeaderAdapter<Document>() {
    /**
     * Index in the item list where the section header sits; it starts at 0 and changes only
     * through setHeaderPosition.
     */
    private var headerPosition = 0
    /**
     * One header instance is reused for every add and remove, so setHeaderVisible always toggles
     * the same object.
     */
    private val sectionHeader = GlobalSearchSectionHeader<Document>()

    fun getHeaderPosition(): Int {
        return this.headerPosition
    }

    fun setHeaderPosition(position: Int) {
        this.headerPosition = position
        // Keeps the header's own position in step with the adapter's, so both agree on where it is
        // drawn.
        this.sectionHeader.setPosition(position)
        // Redraws at most three rows, starting one row before the new position and clamped at 0;
        // e.g. position 5 with 10 items refreshes rows 4 to 6, and position 0 refreshes rows 0 to
        // 2.
        notifyItemRangeChanged(Math.max(position - 1, 0), Math.min(3, getItemCount()))
    }

    // Items before the header position get negated ids so they stay apart from the rest of the list
    override fun getItemIdAt(position: Int): Long {
        var res = getList().getOrNull(position)
        // A missing item or a null id gives 0, so every out-of-range position shares id 0.
        var result: Long = res?.id?.toLong() ?: 0L
        // Example: with header position 3, an item at position 1 with id 42 gets -42, while the
        // same id at position 4 stays 42.
        if (position < this.headerPosition) {
            result *= -1
        }
        return result
    }

    override fun getItemViewTypeAt(position: Int): Int {
        // Every row uses the same view type, so onCreateItemViewHolder ignores viewType.
        return 0
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DocumentViewHolder(parent, this.clickListener, this.statListener)
    }

    override fun onBindItemViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left untouched.
        if (holder is DocumentViewHolder) {
            holder.bind(getList().get(position))
        }
    }

    /**
     * Only adds or removes the header object; headerPosition keeps its value either way.
     */
    fun setHeaderVisible(visible: Boolean) {
        if (visible) {
            addHeader(this.sectionHeader)
        } else {
            removeHeader(this.sectionHeader)
        }
    }

    /**
     * Both listeners are optional: without them a tap does nothing and a long tap reports that it
     * was not handled.
     */
    open class DocumentViewHolder constructor(parent: ViewGroup, private val clickListener: DocumentClickListener? = null,
                                              private val statListener: DocumentStatListener? = null) : RecyclerHolder<Document>(
            R.layout.generic_search_doc, parent), View.OnClickListener, View.OnLongClickListener {
        /**
         * Each view is looked up once and is typed nullable, so every bind step checks it before
         * use.
         */
        private val extView: TextView?
        private val subtitleView: TextView?
        private val thumbView: VKImageView?
        private val titleView: TextView?

        init {
            this.titleView = this.itemView.findView(R.id.generic_search_doc_title)
            this.subtitleView = this.itemView.findView(R.id.generic_search_doc_subtitle)
            this.extView = this.itemView.findView(R.id.generic_search_doc_ext)
            this.thumbView = this.itemView.findView(R.id.generic_search_doc_thumb)
            // The whole row is the target for taps and long taps, which act on the holder's item
            // at the moment of the tap.
            this.itemView.setOnClickListener(this)
            this.itemView.setOnLongClickListener(this)
        }

        protected fun getTitleView(): TextView? {
            return this.titleView
        }

        protected fun getSubtitleView(): TextView? {
            return this.subtitleView
        }

        protected fun getThumbView(): VKImageView? {
            return this.thumbView
        }

        @SuppressLint("SetTextI18n")
        fun bindDocument(document: Document?) {
            // A null document leaves the row showing whatever it was last bound to.
            if (document != null) {
                if (this.titleView != null) {
                    this.titleView.setText(document.title)
                }
                if (this.subtitleView != null) {
                    // Subtitle is the formatted size, a middle dot, then the formatted date.
                    this.subtitleView.setText(DocumentHolder.formatSize(document.getSize(), getContext()) + " · " + TimeUtils.formatDate(document.getDate()))
                }
                if (this.extView != null) {
                    // The extension label is cut to at most four characters; e.g. "docx" stays as
                    // it is and "jpeg2" becomes "jpeg".
                    this.extView.setText(document.ext.substring(0, Math.min(document.ext.length, 4)))
                }
                if (this.thumbView != null) {
                    // The thumbnail is hidden when the url is null or empty, yet load below is
                    // still called with that url.
                    this.thumbView.setVisible(!document.thumbUrl.isNullOrEmpty())
                }
                if (this.thumbView != null) {
                    this.thumbView.load(document.thumbUrl)
                }
            }
        }

        override fun onBind(item: Document?) {
            bindDocument(item)
        }

        override fun onClick(view: View) {
            if (this.statListener != null) {
                // The click is tracked with the adapter position before the document is opened.
                this.statListener.trackDocumentClick(item, getAdapterPosition())
            }
            this.clickListener?.openDocument(item)
        }

        override fun onLongClick(v: View): Boolean {
            // A long tap counts as handled only when the listener returns true.
            return this.clickListener?.onDocumentLongClick(item) ?: false
        }
    }
}
