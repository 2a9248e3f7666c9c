/*
 * When the view is created, it asks for the owner's document types and the first 50 documents of
 * all types together. It zips both answers into one result whose first entry is ALL, counted by
 * the documents' total, and show turns that result into pager pages. The deletion receiver is
 * active only between onStart and onStop, so reloads reach the tabs only while the fragment is
 * started.
 */
package com.vk.documents

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.vk.api.base.Document
import com.vk.api.base.VkPaginationList
import com.vk.api.base.showToastError
import com.vk.api.docs.DocsGetRequest
import com.vk.core.fragments.FragmentImpl
import com.vk.documents.list.DocumentsUtils
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import com.vtosters.lite.api.execute.DocsGetTypes
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction

/**
 * An owner's documents by type (the user's by default): a tab for all of them and one for each type
 * they have, each a [TypedDocumentsListFragment] made by [DocumentsUtils.createTypedFragments] with
 * its share of the first page. While it shows, a document deleted from a tab (the list's
 * com.vk.documents.DELETED broadcast) makes every tab reload, so it leaves them all.
 */
class DocumentsTypesFragment : FragmentImpl() {
    /**
     * The subscription to the zipped request, kept so it can be disposed together with the view.
     */
    private var request: Disposable? = null
    private lateinit var pager: ViewPager
    /**
     * Empty until show runs, so a deletion broadcast that arrives before the first answer reloads
     * nothing.
     */
    private var tabs: List<TypedDocumentsListFragment> = emptyList()
    private val deletedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = tabs.forEach { it.reload() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val context = inflater.context
        val tabs = TabLayout(context)
        pager = ViewPager(context)
        // FragmentPagerAdapter puts its pages into the pager by the pager's view id, so a
        // generated id is set before any adapter is attached.
        pager.id = View.generateViewId()
        // The tabs take their titles from the adapter's getPageTitle once show sets the adapter.
        tabs.setupWithViewPager(pager)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            addView(pager, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        val ownerId = arguments?.getInt(NavigatorKeys.OWNER_ID) ?: 0
        // zip emits only after both requests have answered. An error in either one goes to
        // showToastError, and show is not called. Two types counted 3 and 2 with a total of 7
        // become ALL 7, then 3, then 2.
        request = Observable.zip(DocsGetTypes(ownerId).toUiObservable(),
            DocsGetRequest(ownerId, 0, 50, DocumentsUtils.getAllTypeId()).toUiObservable(),
            BiFunction { types: List<DocsGetTypes.TypeCount>, documents: VkPaginationList<Document> ->
                DocsGetTypes.Result(listOf(DocsGetTypes.TypeCount(DocsGetTypes.Type.ALL, documents.total)) + types, documents)
            }).subscribe({ show(ownerId, it) }, Throwable::showToastError)
    }

    private fun show(ownerId: Int, result: DocsGetTypes.Result) {
        val (fragments, titles) = DocumentsUtils.createTypedFragments(ownerId, result, true)
        tabs = fragments
        // With this behavior only the visible page reaches the resumed state, and the other pages
        // stop at started.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = fragments.size

            override fun getItem(position: Int): Fragment = fragments[position]

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
    }

    override fun onStart() {
        super.onStart()
        // The filter matches on the action alone. It is paired with the unregister call in onStop.
        activity?.registerReceiver(deletedReceiver, IntentFilter("com.vk.documents.DELETED"))
    }

    override fun onStop() {
        activity?.unregisterReceiver(deletedReceiver)
        super.onStop()
    }

    override fun onDestroyView() {
        // Disposing here keeps a late answer from calling show after the pager has gone with the
        // view.
        request?.dispose()
        super.onDestroyView()
    }

    class Builder : Navigator(DocumentsTypesFragment::class.java)
}
