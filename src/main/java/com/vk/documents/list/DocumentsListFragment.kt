/*
 * Base screen for document lists: it builds a RecyclerPaginatedView around a DocumentsListAdapter
 * and acts as that adapter's click and statistics listener. Subclasses fill the list through
 * setItems, addItems, clear and removeAt, and place the section header with the header helpers. A
 * long tap on a document the user may manage offers save or delete. Delete asks for confirmation,
 * calls the docs delete request, then drops the row, moves the header up one slot and sends a
 * broadcast. The adapter is created in onCreate, and every helper falls back to a no-op or a
 * default while it is null.
 */
package com.vk.documents.list

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.base.showToastError
import com.vk.api.base.Document
import com.vk.api.docs.DocsDelete
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.bridges.AuthBridge
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.extensions.withLoading
import com.vk.core.fragments.BaseFragment
import com.vk.core.util.KeyboardUtils
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.RecyclerPaginatedView
import com.vtosters.lite.R
import com.vtosters.lite.data.Groups
import com.vtosters.lite.fragments.documents.DocumentClickListener
import com.vtosters.lite.fragments.documents.DocumentStatListener
import io.reactivex.functions.Consumer

abstract class DocumentsListFragment : BaseFragment(), DocumentClickListener, DocumentStatListener {

    /**
     * Created in onCreate and kept across view recreation; onCreateView attaches it to each new
     * view.
     */
    private var adapter: DocumentsListAdapter? = null
    /**
     * Set only while a view exists; onDestroyView clears it.
     */
    private  var paginatedView: RecyclerPaginatedView? = null
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
            super.onScrollStateChanged(view, newState)
            when (newState) {
                // The idle state needs no action.
                0 -> {
                }
                1 -> {
                    // Hide the keyboard once the user starts dragging the list
                    this@DocumentsListFragment.getActivity()?.let {
                        KeyboardUtils.hideKeyboard(it)
                    }
                }
            }
        }
    }

    /**
     * Confirmation step before deleting; nothing is shown when the fragment has no activity, and
     * only the positive button starts requestDelete.
     */
    private fun showDeleteDialog(document: Document) {
        getActivity()?.let { context ->
            VkAlertDialog.Builder(context)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.confirm_remove_document)
                    .setPositiveButton(2131891443, DialogInterface.OnClickListener { _, _ -> requestDelete(document) })
                    .setNegativeButton(R.string.cancel, null)
                    .show()
        }
    }

    /**
     * Announces the deletion with a broadcast that carries the document's id and type.
     */
    private fun sendDeletedBroadcast(document: Document) {
        getActivity()?.let { activity ->
            val intent = Intent("com.vk.documents.DELETED")
            intent.putExtra("id", document.id)
            intent.putExtra("type", document.type)
            activity.sendBroadcast(intent)
        }
    }

    private fun requestDelete(document: Document) {
        // The Boolean result is ignored, so any success emission removes the row.
        val disposable = DocsDelete(document.ownerId, document.id).toUiObservable()
                .withLoading(getActivity())
                .subscribe(Consumer<Boolean> { _ ->
                    val adapter = this.adapter
                    // The row is removed only after the request succeeds, so a failed delete
                    // leaves the list unchanged.
                    adapter?.removeItem(document)
                    // Every successful delete moves a positive header position down by one, e.g.
                    // from 4 to 3; a header at 0 stays where it is.
                    if (getHeaderPosition() > 0) {
                        setHeaderPosition(getHeaderPosition() - 1)
                    }
                    sendDeletedBroadcast(document)
                }, Consumer<Throwable> { t ->
                    if (t is VKApiExecutionException) {
                        t.showToastError()
                    }
                })
        addDisposable(disposable)
    }

    override fun openDocument(document: Document?) {
        document?.let { doc ->
            DocumentsUtils.openDocument(doc, this.activity!!) {
                DocumentsUtils.downloadDocument(doc, this.activity!!)
            }
        }
    }

    override fun onDocumentLongClick(b: Document?): Boolean {
        // A null document maps to owner 0 here, but the null check below still rejects it.
        val oid = b?.ownerId ?: 0
        // The menu is offered when the owner is the current user, the owner id is 0, or the owner
        // is a group (negative id) that the user administers; e.g. owner -15 passes only if
        // Groups.isGroupAdmin(15) is true.
        if ((!AuthBridge.getInstance().isCurrentUser(oid) && oid != 0 && !(oid < 0 && Groups.isGroupAdmin(-oid)))
                || b == null) {
            return false
        }
        this.activity?.let { activity ->
            VkAlertDialog.Builder(activity)
                    .setItems(arrayOf<String>(getString(R.string.save_doc), getString(R.string.delete)), object : DialogInterface.OnClickListener {
                        public override fun onClick(dialog: DialogInterface, which: Int) {
                            // Indexes follow the order of the items array: 0 saves the document
                            // and 1 asks before deleting it.
                            when (which) {
                                0 -> {
                                    val ctx = this@DocumentsListFragment.activity
                                    if (ctx != null) {
                                        DocumentsUtils.downloadDocument(b, ctx)
                                    }
                                }
                                1 -> {
                                    showDeleteDialog(b)
                                }
                            }
                        }
                    }
                    ).show()
            // Returns true only when the dialog was actually shown.
            return true
        }
        return false
    }

    /**
     * Empties the list and also puts the header back at 0 and hides it, so an override that skips
     * super keeps the old header state.
     */
    protected open fun clear() {
        this.adapter?.clear()
        setHeaderPosition(0)
        setHeaderVisible(false)
    }

    protected fun addItems(items: List<Document>) {
        // Appends to the end of the list, while setItems below replaces the whole list.
        this.adapter?.appendItems(items)
    }

    protected fun setItems(items: List<Document>) {
        this.adapter?.setItems(items)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is passed as both listeners, so clicks, long taps and click tracking all
        // come back to it.
        this.adapter = DocumentsListAdapter(this, this)
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = RecyclerPaginatedView(getActivity())
        // Uses a linear layout with swipe refresh turned off; the scroll listener hides the
        // keyboard once the user starts dragging.
        view.setLayoutType(AbstractPaginatedView.LayoutType.LINEAR).build()
        view.setAdapter(this.adapter)
        view.setSwipeRefreshEnabled(false)
        view.getRecyclerView().addOnScrollListener(this.scrollListener)
        this.paginatedView = view
        return view
    }

    override fun onDestroyView() {
        // Drops the view reference so getPaginatedView returns null between views; the adapter is
        // kept.
        this.paginatedView = null
        super.onDestroyView()
    }

    protected fun getPaginatedView(): RecyclerPaginatedView? {
        return this.paginatedView
    }

    protected fun indexOfDocument(id: Int): Int {
        // Linear scan that returns the first position whose id matches and skips null entries; it
        // returns -1 when nothing matches or there is no adapter.
        val items = this.adapter?.getList() ?: return -1
        items.forEachIndexed { index, item ->
            if (item != null && id == item.id) {
                return index
            }
        }
        return -1
    }

    protected fun removeAt(index: Int) {
        this.adapter?.removeItemAt(index)
    }

    protected fun setHeaderPosition(position: Int) {
        this.adapter?.setHeaderPosition(position)
    }

    protected fun setHeaderVisible(visible: Boolean) {
        this.adapter?.setHeaderVisible(visible)
    }

    protected fun getHeaderPosition(): Int {
        // Falls back to 0 while the adapter is not yet created.
        return this.adapter?.getHeaderPosition() ?: 0
    }

    protected fun getItemCount(): Int {
        // Falls back to 0 while the adapter is not yet created, and the count comes from the
        // adapter itself.
        return this.adapter?.getItemCount() ?: 0
    }
}
