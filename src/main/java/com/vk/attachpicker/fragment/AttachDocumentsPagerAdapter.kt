/*
 * Feeds a ViewPager with AttachDocumentsPage views, keeping titles in a parallel list with the
 * same indexes. instantiateItem adds the page's view to the container and returns that view as the
 * key, so isViewFromObject compares by identity and destroyItem removes it. updateDocument
 * forwards a changed document to every page.
 */
package com.vk.attachpicker.fragment

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.vk.api.base.Document

/**
 * Адаптер с данными для ViewPager'а выбора документов
 */
internal class AttachDocumentsPagerAdapter : PagerAdapter() {
    /** Содержимое каждой страницы */
    private val fragments = mutableListOf<AttachDocumentsPage>()
    /** Заголовки для каждой страницы */
    private val titles = mutableListOf<String>()

    public fun updateDocument(document: Document) {
        for (it in fragments) {
            it.notifyDocumentChanged(document)
        }
    }

    /**
     * Pages and titles are appended in the order given, so getPageTitle finds each title at its
     * page's position.
     */
    fun addPages(fragments: List<AttachDocumentsPage>, titles: List<String>) {
        this.fragments.addAll(fragments)
        this.titles.addAll(titles)
        notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun getCount(): Int = fragments.size
    override fun getPageTitle(position: Int): CharSequence = titles[position]
    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = fragments.getOrNull(position)?.getView()
        if (view != null) {
            container.addView(view)
        }
        return view as View
    }
}
