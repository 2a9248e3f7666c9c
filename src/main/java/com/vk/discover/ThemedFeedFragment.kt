/*
 * Builds an optional toolbar, the tabs and the pager in code, then loads the categories. It keeps
 * only full-feed categories that have an id, and that kept list fixes the pages: one tab per
 * category, titled by it, each page a ThemedFeedTabFragment built from the category's id. The
 * toolbar appears only when the Builder's setToolbarMode has stored the flag in the arguments.
 * Views are nulled in onDestroyView, and a result arriving after that is dropped.
 */
package com.vk.discover

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.vk.core.fragments.BaseFragment
import com.vk.dto.discover.DiscoverCategory
import com.vk.dto.discover.DiscoverCategoryType
import com.vk.log.L
import com.vk.navigation.Navigator
import com.vtosters.lite.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The themed feeds: a tab for each discover category that has a news feed of its own
 * (DISCOVER_FULL), each page the ThemedFeedTabFragment of that category's source. In toolbar mode
 * a toolbar with the title stands above the tabs.
 */
open class ThemedFeedFragment : BaseFragment() {
    private var tabs: TabLayout? = null
    private var pager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // True only when the flag is present and set; no arguments means no toolbar.
        if (arguments?.getBoolean(KEY_TOOLBAR_MODE) == true) {
            val toolbar = Toolbar(context).apply {
                id = R.id.toolbar
                setTitle(R.string.discover_label)
            }
            root.addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        tabs = TabLayout(context).apply { id = R.id.tabs }
        root.addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        pager = ViewPager(context).apply { id = R.id.pager }
        // Height 0 with weight 1, so the pager fills the height left under the tabs.
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only DISCOVER_FULL categories with an id are shown, and getItem relies on that for its
        // id!!.
        addDisposable(DiscoverDataProvider.getCategories()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ container ->
                showCategories(container.categories.filter { it.type == DiscoverCategoryType.DISCOVER_FULL && it.id != null })
            }, L::error))
    }

    override fun onDestroyView() {
        tabs = null
        pager = null
        super.onDestroyView()
    }

    private fun showCategories(categories: List<DiscoverCategory>) {
        val pager = pager ?: return
        // A new adapter for each result; pages are made lazily through getItem, and only the
        // current one is resumed.
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = categories.size

            override fun getItem(position: Int): Fragment = ThemedFeedTabFragment.Builder(categories[position].id!!).createFragment()

            override fun getPageTitle(position: Int): CharSequence? = categories[position].title
        }
        // Bound after the adapter, so the tabs take the category titles.
        tabs?.setupWithViewPager(pager)
    }

    open class Builder(fragmentClass: Class<out ThemedFeedFragment>) : Navigator(fragmentClass) {
        /**
         * Stores the flag in the navigator's arguments, where onCreateView reads it back; returns
         * the builder for chaining.
         */
        fun setToolbarMode(): Builder {
            args.putBoolean(KEY_TOOLBAR_MODE, true)
            return this
        }
    }

    companion object {
        private const val KEY_TOOLBAR_MODE = "toolbar_mode"
    }
}
