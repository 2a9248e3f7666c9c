/*
 * Shows every toggle from FeatureRegistry as a switch row that saves its state when flipped, with
 * a search box that narrows the list by typed or spoken text. onCreateView sets up the toolbar,
 * the recycler with its card spacing, and the search view. Each text change in the search view
 * runs filterFeatures over the adapter's full list and passes the result to setVisibleItems. Voice
 * input registers activityResulter with the host VKActivity; it writes the recognised text into
 * the search view and then unregisters itself. Long-pressing a row opens a dialog that edits the
 * toggle's description.
 */
package com.vk.debug

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.common.view.settings.SettingsSwitchView
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.extensions.toTransliterated
import com.vk.core.extensions.transliterateAscii
import com.vk.core.fragments.BaseFragment
import com.vk.core.ui.CardItemDecorator
import com.vk.core.ui.Provider
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import com.vk.core.util.ToastUtils
import com.vk.core.util.findActivity
import com.vk.core.utils.VoiceUtils
import com.vk.core.view.search.RoundedSearchView
import com.vk.lists.PaginatedRecyclerAdapter
import com.vk.lists.SimpleAdapter
import com.vk.navigation.ActivityResulter
import com.vk.navigation.Navigator
import com.vk.navigation.ScrolledToTop
import com.vk.toggle.FeatureManager
import com.vk.toggle.FeatureManager.FeatureRegistry
import com.vk.toggle.FeatureManager.FeatureToggle
import com.vk.toggle.Features
import com.vtosters.lite.R
import com.vtosters.lite.VKActivity
import com.vtosters.lite.ViewUtils
import com.vtosters.lite.ui.holder.RecyclerHolder
import io.reactivex.disposables.Disposable
import me.grishka.appkit.utils.V
import java.util.Locale

class TogglesFragment : BaseFragment(), ScrolledToTop {
    private var recyclerView: RecyclerView? = null
    private var toolbar: Toolbar? = null
    private var searchView: RoundedSearchView? = null
    private var disposable: Disposable? = null

    private val adapter = FeatureAdapter()

    /**
     * A null or empty query returns the full list. Otherwise a toggle is kept if its lowercased
     * name contains either of the two transliterated forms of the lowercased query.
     */
    private fun filterFeatures(query: String?): List<FeatureToggle> {
        if (query.isNullOrEmpty()) return adapter.getItems()

        val normalizedQuery = query.lowercase(Locale.ENGLISH).toTransliterated
        val asciiQuery = query.lowercase(Locale.ENGLISH).transliterateAscii

        return adapter.getItems().filter { feature ->
            val name = feature.name.lowercase(Locale.ENGLISH)
            name.contains(normalizedQuery) || name.contains(asciiQuery)
        }
    }

    /**
     * Removes itself after every result, whether or not recognition produced text, so each
     * registration serves one result. startVoiceInput adds it again on every voice request.
     */
    private val activityResulter = object : ActivityResulter {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            VoiceUtils.getResult(requestCode, resultCode, data)?.let {
                searchView?.setQuery(it)
            }
            (context?.findActivity() as? VKActivity)?.removeActivityResulter(this)
        }
    }

    /**
     * Must run after the adapter is assigned, because it reads recyclerView.adapter to build the
     * Provider for CardItemDecorator, unwrapping a PaginatedRecyclerAdapter first. Tablets get
     * horizontal padding of max(16, (screenWidthDp - 924) / 2) dp. For example, 1124 gives 100dp
     * per side, and 900 gives -12, which is raised to 16dp. Other devices get no padding.
     */
    private fun setupRecyclerLayout() {
        val screenWidthDp = AppContextHolder.appContext.resources.configuration.screenWidthDp
        val recyclerV = recyclerView!!
        val isTablet = Screen.isTablet(recyclerV.context)
        val currentAdapter = recyclerView?.adapter
        val provider = if (currentAdapter is PaginatedRecyclerAdapter<*>) currentAdapter.wrappedAdapter else currentAdapter
        // The cast succeeds here because FeatureAdapter implements Provider.
        val spacing = CardItemDecorator(recyclerView, provider as Provider, !isTablet)
        spacing.setSpacing(V.dp(6f), V.dp(6f), if (isTablet) V.dp(8f) else 0, 0)
        recyclerView?.addItemDecoration(spacing)
        val tabletHorizontalPadding =
            if (isTablet) V.dp(maxOf(16, (screenWidthDp - 924) / 2).toFloat()) else 0
        recyclerV.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        // With clipToPadding off, rows stay visible while scrolling through the side padding.
        recyclerView?.clipToPadding = false
        recyclerV.setPadding(
            tabletHorizontalPadding,
            0,
            tabletHorizontalPadding,
            0
        )
    }

    private fun initRecyclerView() {
        recyclerView?.also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
            setupRecyclerLayout()
        }
    }

    private fun setupSearchView() {
        searchView?.also { searchView ->
            searchView.setEditMode { startVoiceInput() }
            // The subscription is kept so onDestroyView can dispose it. Each emission replaces the
            // visible rows with a fresh filter of the full list.
            disposable = searchView.textChangeEvents()
                .map { it.text().toString() }
                .subscribe { adapter.setVisibleItems(filterFeatures(it)) }
        }
    }

    private fun setupToolbar() {
        toolbar?.also {
            it.setTitle(R.string.feature_toggles)
            it.setNavigationIcon(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_arrow_back_24))
            ViewUtils.setupToolbar(this, it)
            // The back arrow closes the fragment, and a tap anywhere else on the toolbar scrolls
            // the list to the top.
            it.setNavigationOnClickListener {
                finish()
            }
            it.setOnClickListener {
                scrollToTop()
            }
        }
    }

    private fun startVoiceInput() {
        val act = context?.findActivity() as? VKActivity
        // A toast is shown if the host is not a VKActivity or voice input is unavailable.
        // Otherwise the resulter is attached so the recognition result reaches the search view.
        if (act != null && VoiceUtils.isAvailable()) {
            VoiceUtils.startFromActivity(act)
            act.addActivityResulter(activityResulter)
        } else {
            ToastUtils.show(com.vtosters.lite.R.string.voice_recognition_failed)
        }
    }

    /**
     * Always reports success.
     */
    override fun scrollToTop(): Boolean {
        recyclerView?.scrollToPosition(0)
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.toggles_fragment, container, false)

        recyclerView = root.findViewById(R.id.dev_togles_recycler)
        toolbar = root.findViewById(R.id.toolbar)
        searchView = root.findViewById(R.id.search_view)

        setupToolbar()
        initRecyclerView()
        setupSearchView()

        if (FeatureManager.debugMode.isEnabled()) {
            ToastUtils.show(R.string.feature_toggle_debug_mode)
        }

        return root
    }

    /**
     * Dropping the view references and disposing the search subscription keeps text events from
     * reaching the adapter once the view is gone.
     */
    override fun onDestroyView() {
        recyclerView = null
        toolbar = null
        searchView = null
        disposable?.dispose()
        super.onDestroyView()
    }

    class FeatureAdapter : SimpleAdapter<Unit, RecyclerHolder<*>>(), Provider {
        /**
         * The registry list is fetched once per adapter. getItems always returns this full list,
         * so every search starts again from all toggles rather than from the previous filter
         * result.
         */
        private val items = FeatureRegistry.features()

        /**
         * Starts as the full list and is replaced by each search result.
         */
        private var visibleItems: List<FeatureToggle> = items

        fun getItems(): ArrayList<FeatureToggle> {
            return items
        }

        fun setVisibleItems(items: List<FeatureToggle>) {
            visibleItems = items
            notifyDataSetChanged()
        }

        override fun getItemViewType(position: Int): Int = 0
        override fun onBindViewHolder(holder: RecyclerHolder<*>, position: Int) {
            (holder as ToggleHolder).bind(visibleItems[position])
        }

        override fun getItemCount(): Int = visibleItems.size

        override fun getItemFlags(position: Int): Int = 4

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder<*> = ToggleHolder(parent)
    }

    class ToggleHolder(parent: ViewGroup) : RecyclerHolder<FeatureToggle>(SettingsSwitchView(parent.context)) {

        private val switchView = itemView as SettingsSwitchView
        /**
         * The size captured at creation is the base for scaling, so repeated binds do not
         * compound. For example, a base of 16 gives 24 for large-text toggles and returns to 16
         * when the holder is reused for another toggle.
         */
        private val textSize = switchView.textSize

        init {
            // Saves the new state at once and rebinds so the row matches the toggle. The
            // force-disabled milkshake toggle also notifies MilkshakeHelper.
            switchView.setOnCheckedChangesListener { _, isChecked ->
                item.also {
                    it.enabled = isChecked
                    it.save()
                    bindItem(it)
                    if (it.name == Features.Type.FEATURE_MILKSHAKE_FORCE_DISABLED.value) {
                        MilkshakeHelper.onForceDisabledChanged(it.enabled)
                    }
                }
            }
            // Returning true consumes the long press.
            switchView.setOnLongClickListener {
                showEditDialog(switchView.context.findActivity(), item)
                return@setOnLongClickListener true
            }
        }

        /**
         * The title becomes "name [description]" when a description exists, and just the name
         * otherwise.
         */
        private fun bindItem(item: FeatureToggle) {
            switchView.setTitle(
                if (item.description.isNullOrEmpty()) {
                    item.name
                } else {
                    item.name + " [" + item.description + "]"
                }
            )

            switchView.setChecked(item.enabled)

            switchView.textSize = if (FeatureRegistry.isLargeText(item.name))
                textSize * 1.5f
            else
                textSize
        }

        /**
         * The dialog opens only when the toggle already has a description and an activity is
         * found, and the description is used as the dialog title. Empty input is ignored, so the
         * description cannot be cleared here.
         */
        private fun showEditDialog(act: Activity?, item: FeatureToggle) {
            val text = item.description

            if (!text.isNullOrEmpty() && act != null) {
                VkAlertDialog.Builder(act).input().apply {
                    setTitle(text)
                    setDefaults()
                    setPositiveAction(android.R.string.ok) { _, value ->
                        if (value.isNotEmpty()) {
                            item.description = value.toString()
                            item.save()
                            bindItem(item)
                        }
                    }
                }.show()
            }
        }

        /**
         * A null item leaves the row as it was.
         */
        override fun onBind(item: FeatureToggle?) {
            item?.also {
                bindItem(it)
            }
        }
    }

    /**
     * Navigator entry point that opens TogglesFragment.
     */
    class TogglesNavigator : Navigator(TogglesFragment::class.java)
}
