/*
 * Shows the component demo list under a toolbar. onCreateView inflates the layout, looks up the
 * toolbar and recycler view, then configures the toolbar and the recycler. The recycler must get
 * its adapter before decorators are added, because setupDecorators reads the adapter back from the
 * view. Both view references are dropped in onDestroyView, and the setup helpers reach them
 * through safe calls.
 */
package com.vk.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.fragments.BaseFragment
import com.vk.core.ui.CardItemDecorator
import com.vk.core.ui.Provider
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import com.vk.lists.PaginatedRecyclerAdapter
import com.vk.navigation.Navigator
import com.vk.navigation.ScrolledToTop
import com.vtosters.lite.R
import com.vtosters.lite.ViewUtils
import me.grishka.appkit.utils.V
import kotlin.math.max

/**
 * Fragment showing examples of UI components
 */
class ComponentsFragment : BaseFragment(), ScrolledToTop {

    /**
     * Bindings: RecyclerView
     */
    private var recyclerView: RecyclerView? = null

    /**
     * Bindings: Toolbar
     */
    private var toolbar: Toolbar? = null

    private val adapter = ComponentsAdapter()

    /**
     * Initializes view decorators for vertical recycler view
     */
    private fun setupDecorators() {
        val configuration = AppContextHolder.context.resources.configuration
        val width = configuration.screenWidthDp
        // Fails fast when the recycler view is not bound, since the decorator and padding below
        // need it.
        val view = recyclerView ?: throw NullPointerException()
        val isTabletUi = Screen.isTablet(view.context)
        val decorator = run {
            // Reads back the adapter set in setupRecyclerView; without it the Provider cast below
            // would throw.
            var adapter = recyclerView?.adapter
            // Decorate the wrapped adapter when paginated
            if (adapter is PaginatedRecyclerAdapter<*>) {
                adapter = adapter.wrappedAdapter
            }
            CardItemDecorator(recyclerView, adapter as Provider, !isTabletUi)
        }
        // Both layouts use 6dp for the first two spacing values; the third is 8dp on tablets and 0
        // on phones.
        decorator.setSpacing(V.dp(6f), V.dp(6f), if (isTabletUi) V.dp(8f) else 0, 0)
        recyclerView?.addItemDecoration(decorator)
        val padding = if (isTabletUi) {
            // Centres content on tablets: at 1280dp wide, (1280 - 924) / 2 = 178dp per side; at
            // 960dp it gives 18, and at 900dp max(16, -12) keeps 16.
            val desiredWidth = max(16, (width - 924) / 2)
            V.dp(desiredWidth.toFloat())
        } else {
            0
        }
        with(view) {
            // With clipToPadding off, rows can draw into the side padding while the scrollbar sits
            // at the view's outer edge.
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            recyclerView?.setClipToPadding(false)
            setPadding(padding, 0, padding, 0)
        }
    }

    /**
     * Initializes recycler view
     */
    private fun setupRecyclerView() {
        recyclerView?.run {
            layoutManager = LinearLayoutManager(this@ComponentsFragment.context)
            // Must be set before setupDecorators, which reads the adapter from the view.
            adapter = this@ComponentsFragment.adapter
            setupDecorators()
        }
    }

    /**
     * Initializes toolbar
     */
    private fun setupToolbar() {
        toolbar?.run {
            title = getString(R.string.components)
            // getDrawable needs a context, so this throws when the fragment is not attached.
            val activity = activity ?: throw NullPointerException()
            navigationIcon = ContextCompat.getDrawable(activity, R.drawable.ic_back_24)
            ViewUtils.setupToolbar(this@ComponentsFragment, this@ComponentsFragment.toolbar)
            setNavigationOnClickListener {
                finish()
            }
            // Tapping the toolbar jumps the list back to its first row.
            setOnClickListener {
                scrollToTop()
            }
        }
    }

    override fun scrollToTop(): Boolean {
        recyclerView?.scrollToPosition(0)
        // Reports the scroll as handled even when no recycler view is bound.
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_fragment_components, container, false)
        recyclerView = view.findViewById(R.id.components_fragment_recycler_view)
        toolbar = view.findViewById(R.id.components_fragment_toolbar)
        setupToolbar()
        setupRecyclerView()
        return view
    }

    override fun onDestroyView() {
        // Cleared before the superclass call; until the next onCreateView, scrollToTop does
        // nothing.
        recyclerView = null
        toolbar = null
        super.onDestroyView()
    }

    /**
     * Navigator
     */
    class ComponentsNavigator : Navigator(ComponentsFragment::class.java)

}
