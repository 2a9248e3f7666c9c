/*
 * Builds the dialogs a bookmarks list opens for one row. show and showPage offer the item and page
 * actions, calling FaveController for each request and showTagsDialog when tags are picked. After
 * a successful removal, an undo dialog offers to save the item again, and that request is sent
 * with snackbar refs. Request failures are reported through a toast.
 */
package com.vk.fave

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.base.showToastError
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.dto.fave.Favable
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.fave.entities.FaveMetaInfo
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveSource
import com.vk.fave.entities.FaveTag
import com.vk.fave.fragments.adapters.TagsSelectedAdapter
import com.vk.fave.fragments.contracts.FaveBasePresenter
import com.vtosters.lite.R

/**
 * The actions of a saved item or page: take it out of the bookmarks (with an undo that saves it
 * again, as from a snackbar), or choose its tags.
 */
object FaveEntryActionsMenuBuilder {

    fun show(view: View, entry: NewsEntry, presenter: FaveBasePresenter<*>) {
        // Only saved entries have these actions; any other entry opens nothing.
        if (entry !is FaveEntry) return
        val context = view.context
        val meta = FaveMetaInfo(presenter.getSectionRef(), presenter.source)
        VkAlertDialog.Builder(context)
            .setItems(arrayOf(context.getString(R.string.fave_remove), context.getString(R.string.fave_tags))) { _, which ->
                if (which == 0) {
                    // removeEntry marks the item saved before toggling, so the toggle removes it.
                    // The undo dialog appears only when the server confirms the removal.
                    FaveController.removeEntry(entry, meta).subscribe({ if (it) showUndo(context, entry.item.content) }, Throwable::showToastError)
                } else {
                    showTagsDialog(context, entry.item.tags) { tags ->
                        FaveController.setTags(entry, tags, meta).subscribe({}, Throwable::showToastError)
                    }
                }
            }
            .show()
    }

    /** A person's or community's actions: open, tags, take out (with an undo). */
    fun showPage(context: Context, page: FavePage, ref: String, onChanged: () -> Unit) {
        val meta = FaveMetaInfo(ref = ref, source = "fave")
        // A page without an owner has no id to send, so no dialog is shown.
        val ownerId = page.owner?.uid ?: return
        VkAlertDialog.Builder(context)
            .setItems(arrayOf(context.getString(R.string.fave_open), context.getString(R.string.fave_tags), context.getString(R.string.fave_remove))) { _, which ->
                when (which) {
                    0 -> FaveController.openPage(context, page)
                    1 -> showTagsDialog(context, page.tags) { tags ->
                        FaveController.setPageTags(page, tags, meta).subscribe({ onChanged() }, Throwable::showToastError)
                    }
                    else -> FaveController.togglePage(ownerId, false, meta).subscribe({
                        // The list refreshes as soon as the removal returns, before the user
                        // decides on undo. Undoing adds the page back and refreshes the list
                        // again.
                        onChanged()
                        undoDialog(context) { FaveController.togglePage(ownerId, true, snackbarMeta()).subscribe({ onChanged() }, Throwable::showToastError) }
                    }, Throwable::showToastError)
                }
            }
            .show()
    }

    /** The user's tags, those given checked; saving hands on the checked ones in the tags' order. */
    fun showTagsDialog(context: Context, selected: List<FaveTag>, onSave: (List<FaveTag>) -> Unit) {
        // Tags are loaded fresh on each call, so the dialog opens only after that request
        // succeeds; a failure shows a toast and no dialog.
        FaveController.loadTags().subscribe({ tags ->
            val adapter = TagsSelectedAdapter(selected)
            adapter.setItems(tags)
            val list = RecyclerView(context)
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
            VkAlertDialog.Builder(context)
                .setTitle(R.string.fave_tags)
                .setView(list)
                .setPositiveButton(R.string.fave_save) { _, _ -> onSave(tags.filter { it in adapter.getSelectedTags() }) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }, Throwable::showToastError)
    }

    private fun showUndo(context: Context, favable: Favable) {
        // By now the removal has cleared the item's saved flag, so toggleFave sends an add
        // request, marked as coming from the snackbar.
        undoDialog(context) { FaveController.toggleFave(favable, snackbarMeta()).subscribe({}, Throwable::showToastError) }
    }

    /**
     * The two-argument constructor copies the section ref into ref and lowercases the source name.
     * Here that gives section ref and ref both "fave" and source "snackbar", which makes
     * isFromSnackbar true.
     */
    private fun snackbarMeta() = FaveMetaInfo(sectionRef = "fave", source = FaveSource.SNACKBAR)

    /**
     * The undo action runs only on the positive button; the OK button just closes the dialog.
     */
    private fun undoDialog(context: Context, undo: () -> Unit) {
        VkAlertDialog.Builder(context)
            .setMessage(R.string.fave_removed)
            .setPositiveButton(R.string.fave_undo) { _, _ -> undo() }
            .setNegativeButton(android.R.string.ok, null)
            .show()
    }
}
