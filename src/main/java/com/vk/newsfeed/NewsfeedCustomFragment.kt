package com.vk.newsfeed

import android.os.Bundle
import android.view.View
import com.vk.navigation.Navigator
import com.vk.newsfeed.presenters.NewsfeedCustomPresenter

/**
 * A custom news feed of one source (its argument). In tab mode it is a page of a host that has its
 * own toolbar, so its own is hidden.
 */
open class NewsfeedCustomFragment : EntriesListFragment<NewsfeedCustomPresenter>() {

    override fun createPresenter() = NewsfeedCustomPresenter(this, arguments?.getString(KEY_SOURCE) ?: "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val tabMode = arguments?.getBoolean(KEY_TAB_MODE) ?: false
        getToolbar()?.visibility = if (tabMode) View.GONE else View.VISIBLE
        super.onViewCreated(view, savedInstanceState)
    }

    open class Builder(source: String, fragmentClass: Class<out NewsfeedCustomFragment>) : Navigator(fragmentClass) {
        init {
            args.putString(KEY_SOURCE, source)
        }

        fun setTabMode(): Builder {
            args.putBoolean(KEY_TAB_MODE, true)
            return this
        }
    }

    companion object {
        private const val KEY_SOURCE = "source"
        private const val KEY_TAB_MODE = "tab_mode"
    }
}
