/*
 * One StreamParcelableSelection is shared by every page. Pages report taps through onItemClick,
 * and the selection calls back onItemAdded and onItemRemoved, which keep the attach button's
 * visibility and count current. finishSelection writes the selection into an Intent and gives it
 * to the host activity, or sets it as the result and finishes.
 */
package com.vk.attachpicker.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.vk.api.base.Document
import com.vk.api.base.VkPaginationList
import com.vk.attachpicker.AttachResulter
import com.vk.attachpicker.base.AttachPickerActions
import com.vk.attachpicker.base.StreamParcelableSelection
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ItemClickListener
import com.vk.core.util.Screen
import com.vk.navigation.Navigator
import com.vtosters.lite.R
import com.vtosters.lite.auth.VKAccountManager

/**
 * The documents to attach, a tab for each type. A tap picks or unpicks a document; Attach hands
 * the picked ones back.
 */
class AttachDocumentsFragment : FragmentImpl(), ItemClickListener<Document>, AttachPickerActions<Document>,
    StreamParcelableSelection.Listener<Document> {
    /**
     * Shared by all pages, so a document picked on one tab stays picked on the others.
     */
    private val selection = StreamParcelableSelection<Document>()
    /**
     * Outlives the view, so its pages survive when the view is recreated.
     */
    private val pagerAdapter = AttachDocumentsPagerAdapter()
    private var attachButton: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val tabs = TabLayout(context).apply { tabMode = TabLayout.MODE_SCROLLABLE }
        val pager = ViewPager(context).apply { id = R.id.attach_documents_pager }
        // The pages list the current account's documents.
        val ownerId = VKAccountManager.getCurrent().getUid()
        // Set before the pages exist, so every change updates the button.
        selection.setListener(this)
        // The count check keeps a recreated view from adding the pages twice.
        if (pagerAdapter.count == 0) pagerAdapter.addPages(TYPES.map { (type, _) ->
            AttachDocumentsPage(type, ownerId, VkPaginationList(), selection, this, this, this)
        }, TYPES.map { (_, title) -> getString(title) })
        pager.adapter = pagerAdapter
        // Tab titles come from the adapter's page titles.
        tabs.setupWithViewPager(pager)
        val button = TextView(context).apply {
            text = getString(R.string.attach_documents_attach)
            gravity = Gravity.CENTER
            // Hidden until at least one document is picked.
            visibility = View.GONE
            setOnClickListener { finishSelection() }
        }
        attachButton = button
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            // 48 dp tall, converted by Screen.dp.
            addView(button, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Screen.dp(48)))
        }
    }

    override fun onItemClick(item: Document, position: Int) {
        // A second tap on a picked document unpicks it.
        if (item in selection) selection.remove(item) else selection.add(item)
        // Redraws that document's row in the pages.
        pagerAdapter.updateDocument(item)
    }

    override fun onItemAdded(item: Document) = updateButton()

    override fun onItemRemoved(item: Document) = updateButton()

    private fun updateButton() {
        // With two documents picked, the button shows its label followed by " (2)"; with none it
        // hides.
        attachButton?.visibility = if (selection.count() > 0) View.VISIBLE else View.GONE
        attachButton?.text = getString(R.string.attach_documents_attach) + " (" + selection.count() + ")"
    }

    override fun finishSelection() {
        // The caller reads the documents under RESULT_DOCUMENTS.
        val result = Intent().putExtras(selection.toBundle(RESULT_DOCUMENTS))
        (activity as? AttachResulter)?.deliverResult(result) ?: run {
            // Reached when the activity is no AttachResulter: the result is set and the fragment
            // finishes.
            setResult(Activity.RESULT_OK, result)
            finish()
        }
    }

    class Builder : Navigator(AttachDocumentsFragment::class.java)

    companion object {
        /**
         * Key of the picked documents in the result's extras.
         */
        const val RESULT_DOCUMENTS = "documents"

        /** The docs.get types and their tabs: all, text, archives, GIF, books. */
        private val TYPES = listOf(
            0 to R.string.attach_documents_all,
            1 to R.string.attach_documents_text,
            2 to R.string.attach_documents_archives,
            3 to R.string.attach_documents_gif,
            7 to R.string.attach_documents_books,
        )
    }
}
