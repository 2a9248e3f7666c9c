/*
 * Builds the toolbar, tabs and pager in code, loads the categories once the view exists, and
 * installs a pager adapter when they arrive. Each kept category becomes a DiscoverId carrying its
 * position in the list, and the adapter creates each page fragment according to its type. The tab
 * layout is bound to the pager after the adapter is set. Views are nulled in onDestroyView, and a
 * result arriving after that is dropped.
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
import com.vk.dto.discover.DiscoverCategoryType
import com.vk.log.L
import com.vk.navigation.Navigator
import com.vtosters.lite.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The discover screen: the discover categories (discover.getCategories, through
 * DiscoverDataProvider) as tabs, each category's feed a page. The pages are the full news feeds
 * (DISCOVER_FULL, a DiscoverFullFeedFragment each) and the categories of blocks (DISCOVER, a
 * DiscoverCategoryFragment each).
 */
open class DiscoverFragment : BaseFragment() {
    private var tabs: TabLayout? = null
    private var pager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(Toolbar(context).apply { id = R.id.toolbar; setTitle(R.string.discover_label) },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        tabs = TabLayout(context).apply { id = R.id.tabs }
        root.addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        pager = ViewPager(context).apply { id = R.id.pager }
        // Height 0 with weight 1, so the pager takes all the height below the toolbar and tabs.
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Categories are requested again whenever the view is recreated.
        addDisposable(DiscoverDataProvider.getCategories()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showCategories(it) }, L::error))
    }

    override fun onDestroyView() {
        tabs = null
        pager = null
        super.onDestroyView()
    }

    private fun showCategories(container: DiscoverCategoriesContainer) {
        // Returns when the view is already gone.
        val pager = pager ?: return
        val ids = container.categories.mapIndexedNotNull { i, category ->
            if (category.type == DiscoverCategoryType.DISCOVER || category.type == DiscoverCategoryType.DISCOVER_FULL && category.id != null) DiscoverDataProvider.DiscoverId(category, i) else null
        }
        // A state adapter that creates pages through getItem and keeps only the current one
        // resumed.
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = ids.size

            override fun getItem(position: Int): Fragment = if (ids[position].categoryType == DiscoverCategoryType.DISCOVER) {
                DiscoverCategoryFragment.create(ids[position])
            } else {
                // Full feeds get a null container, and their source is named by the id's custom
                // id.
                DiscoverFullFeedFragment.Builder(null, "discover", ids[position].customId, ids[position].title, ids[position]).createFragment()
            }

            override fun getPageTitle(position: Int): CharSequence? = ids[position].title
        }
        // Bound after the adapter is set, so the tabs take their text from getPageTitle.
        tabs?.setupWithViewPager(pager)
    }

    open class Builder(fragmentClass: Class<out DiscoverFragment>) : Navigator(fragmentClass)
}
