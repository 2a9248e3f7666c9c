/*
 * Shows a catalog of apps as a sectioned RecyclerView and can switch it to a search-results list.
 * Two PaginationHelpers feed two MainAppsAdapter instances: the main provider turns AppsGetVKApps
 * sections into header, carousel, banner, list and plain-app rows, while the search provider maps
 * AppsSearch results to app rows. Both helpers are built only once LocationUtils reports a
 * location or an error, so the coordinates sent with the catalog request are known first. Typing
 * in the search view swaps the adapter, the attached helper and the decoration; clearing the text
 * swaps them back. A non-blank section argument turns on section mode, which hides section headers
 * and lays list carousels out vertically.
 */
package com.vk.apps

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.google.android.material.appbar.AppBarLayout
import com.vk.api.apps.AppsClearRecents
import com.vk.api.apps.AppsGetCatalogActivities
import com.vk.api.apps.AppsGetVKApps
import com.vk.api.apps.AppsSearch
import com.vk.common.i.RecyclerItem
import com.vk.core.drawable.VkUiDrawableHelper
import com.vk.core.extensions.plusAssign
import com.vk.core.fragments.BaseFragment
import com.vk.core.ui.MilkshakeDecoration
import com.vk.core.ui.MilkshakeProvider
import com.vk.core.ui.SuperAppHelper
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import com.vk.core.view.search.MilkshakeSearchView
import com.vk.dto.apps.AppActivities
import com.vk.dto.apps.AppsEntity
import com.vk.dto.apps.AppsSection
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.common.data.VKList
import com.vk.extensions.applyBackgroundColor
import com.vk.extensions.findView
import com.vk.extensions.gone
import com.vk.extensions.isVisible
import com.vk.extensions.setClickListener
import com.vk.extensions.setOnClick
import com.vk.extensions.setPaddings
import com.vk.extensions.visible
import com.vk.imageloader.VKImageLoader
import com.vk.imageloader.view.VKDraweeView
import com.vk.imageloader.view.VKImageView
import com.vk.imageloader.view.VKSnippetImageView
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.Clearable
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.lists.RecyclerPaginatedView
import com.vk.location.LocationUtils
import com.vk.menu.MenuApiApplicationsCache
import com.vk.navigation.Navigator
import com.vk.stats.AppUseTime
import com.vk.toggle.FeatureManager
import com.vk.toggle.Features
import com.vtosters.lite.R
import com.vtosters.lite.ViewUtils
import com.vtosters.lite.toolbar.ToolbarHelper
import com.vtosters.lite.ui.holder.RecyclerHolder
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Fragment arguments come from AppsNavigator; adapters are created in onCreate, so they exist
 * before onCreateView wires them to the list.
 */
class AppsFragment : BaseFragment() {

    /**
     * Read from the arguments on every access. Null or blank means the full catalog; otherwise it
     * is sent to AppsGetVKApps and passed along with each opened app.
     */
    private val sectionId
        get() = arguments?.getString(SECTION_ID)

    /**
     * Used as the toolbar title only when it is non-empty; otherwise a string resource chosen by
     * MilkshakeHelper is shown.
     */
    private val screenTitle
        get() = arguments?.getString(TITLE)

    /**
     * True while the search adapter and helper own the RecyclerView; showSearchResults and
     * resetToMainList check it so the swap happens only once in each direction.
     */
    private var searchMode = false
    /**
     * Holds the latest search text. It is written by the text-change stream before the search
     * helper reloads, and loadApps reads it when building the request.
     */
    private var searchQuery = ""
    /**
     * Latitude and longitude stay at 0.0 when the location lookup fails, and those zeros are then
     * sent with the catalog request.
     */
    private var latitude = 0.0
    private var longitude = 0.0
    /**
     * Holds the location, clear-recents and page-load subscriptions, and is disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()
    private lateinit var mainAppsAdapter: MainAppsAdapter
    private lateinit var recyclerPaginatedView: RecyclerPaginatedView
    private lateinit var mainAppsHelper: PaginationHelper

    /**
     * Initialised only when the search feature flag is on. That is the same flag that creates the
     * search view, and the search view is the only caller of showSearchResults.
     */
    private lateinit var searchAppsAdapter: MainAppsAdapter
    private lateinit var searchAppsHelper: PaginationHelper
    /**
     * Removed while search results are shown and added back on return. Its block types and offsets
     * come from mainAppsAdapter, so it only suits the main list.
     */
    private lateinit var decoration: MilkshakeDecoration
    /**
     * Stays null when search is disabled; the scroll listener uses a safe call on it for that
     * reason.
     */
    private var searchView: MilkshakeSearchView? = null

    /**
     * Set in onCreateView before any row is bound. ListCarouselViewHolder reads it when it is
     * constructed, and onNewData reads it to drop section headers.
     */
    private var sectionMode = false

    /**
     * Does nothing unless search is active. It empties the search results, puts back the main
     * adapter, helper and decoration, then reloads the main list. Re-adding the decoration here
     * matches its removal in showSearchResults.
     */
    private fun resetToMainList() {
        if (searchMode) {
            clearSearchResults()
            recyclerPaginatedView.setAdapter(mainAppsAdapter)
            searchAppsHelper.detach()
            mainAppsHelper.attach(recyclerPaginatedView, false, false, 0L)
            recyclerPaginatedView.recyclerView.addItemDecoration(decoration)
            mainAppsHelper.reload()
        }
    }

    /**
     * Sends AppsClearRecents. On success it invalidates the cached menu applications and forces a
     * main-list reload so the recent section disappears. Errors are swallowed by the empty error
     * consumer.
     */
    private fun clearRecents() {
        disposables.add(AppsClearRecents()
                .toUiObservable()
                .subscribe(Consumer {
                    MenuApiApplicationsCache.invalidate()
                    mainAppsHelper.reload(true)
                }, Consumer<Throwable> { }))
    }

    /**
     * A nested section screen opened from a header returns RESULT_OK under REQUEST_OPEN_APP, and
     * the catalog is then refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_OPEN_APP && resultCode == Activity.RESULT_OK) {
            // The helpers are built asynchronously after the location callback, so a result can
            // arrive before mainAppsHelper exists.
            if (::mainAppsHelper.isInitialized) {
                mainAppsHelper.reload(true)
            }
        }
    }

    /**
     * Builds the search view that replaces the toolbar, applies the header background to the app
     * bar, and adds the view with a height of 56dp.
     */
    private fun configureSearchView(view: View) {
        // Falls back to the application context when the fragment is detached.
        val ctx = context ?: AppContextHolder.context

        searchView = MilkshakeSearchView(ctx).apply {
            setHint(R.string.apps_search_hint)

            setOnBackClickListener {
                ToolbarHelper.goBack(this@AppsFragment)
            }

            if (Screen.isTablet(context)) {
                setHighlight(false)
            }

            VKThemeHelper.setBackgroundAttr(this, R.attr.header_background)
            // Each query is stored in searchQuery in doOnNext before switching to the main thread.
            // A non-empty query reloads the search results; an empty one, for example after the
            // field is cleared, returns to the main list.
            textChanges(200L)
                    .map { it.toString() }
                    .doOnNext { searchQuery = it }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { query ->
                        if (query.isNotEmpty()) {
                            showSearchResults()
                        } else {
                            resetToMainList()
                        }
                    }
        }

        val appBarLayout = view.findView<ViewGroup>(R.id.appbar)
        appBarLayout.applyBackgroundColor(VKThemeHelper.resolveColor(R.attr.header_background))
        appBarLayout.addView(searchView, AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, Screen.dp(56)))
    }

    /**
     * Called from onCreate, so both adapters exist before setupMainList, the decoration and the
     * pagination callbacks use them.
     */
    private fun initAdapters() {
        mainAppsAdapter = MainAppsAdapter()
        searchAppsAdapter = MainAppsAdapter()
    }

    /**
     * Runs from the location callback. The search helper is built against the shared recycler view
     * and immediately detached, so the main helper alone drives the list until a query is typed.
     */
    private fun setupPaginationHelpers() {
        if (isSearchEnabled) {
            // Search loads preload 10 items ahead, request pages of 20, and do not reload on bind;
            // they start only through showSearchResults.
            val searchBuilder = PaginationHelper
                    .createWithStartFrom(searchDataProvider)
                    .setPreloadCount(10)
                    .setPageSize(SEARCH_PAGE_SIZE)
                    .setReloadOnBind(false)
            searchAppsHelper = PaginationHelperExt.buildAndAttach(searchBuilder, recyclerPaginatedView)
            searchAppsHelper.detach()
        }

        val mainBuilder = PaginationHelper
                .createWithStartFrom(mainAppsDataProvider)
        mainAppsHelper = PaginationHelperExt.buildAndAttach(mainBuilder, recyclerPaginatedView)

        // Both providers also clear nextFrom after each load, and loadNext ignores its cursor, so
        // each load fetches the whole data set again rather than a later page.
        mainAppsHelper.setNextFrom(null)
    }

    /**
     * Sets up the list for the main adapter: a linear layout, the decoration that reads block
     * types from mainAppsAdapter, and a scroll listener.
     */
    private fun setupMainList() {
        decoration = MilkshakeDecoration()
        decoration.setProvider(mainAppsAdapter)

        recyclerPaginatedView.setLayoutType(AbstractPaginatedView.LayoutType.LINEAR).build()
        recyclerPaginatedView.setAdapter(mainAppsAdapter)
        recyclerPaginatedView.recyclerView.addItemDecoration(decoration)

        recyclerPaginatedView.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Hides the soft keyboard as soon as the user starts dragging the list, so results
                // are not covered while scrolling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    searchView?.hideKeyboard()
                }
            }
        })
    }

    /**
     * The first call moves the recycler view from the main adapter, helper and decoration to the
     * search ones. Every call, including later keystrokes, then reloads search with the current
     * searchQuery.
     */
    private fun showSearchResults() {
        if (!searchMode) {
            searchMode = true
            mainAppsHelper.detach()
            searchAppsHelper.attach(recyclerPaginatedView, false, false, 0L)
            recyclerPaginatedView.recyclerView.removeItemDecoration(decoration)
            recyclerPaginatedView.setAdapter(searchAppsAdapter)
        }
        searchAppsHelper.reload()
    }

    /**
     * Resets the mode flag and query and empties the search adapter through its diffing setItems,
     * so stale results are not shown on the next search.
     */
    private fun clearSearchResults() {
        searchMode = false
        searchQuery = ""
        searchAppsAdapter.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initAdapters()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.apps_catalogue_fragment, container, false)

        // The same flag decides whether searchAppsHelper is built, so search UI and search
        // pagination are present or absent together.
        if (FeatureManager.isEnabled(Features.Type.FEATURE_VK_APPS_SEARCH)) {
            // The search view takes the toolbar's place in the app bar
            contentView.findView<ViewGroup>(R.id.appbar).removeView(contentView.findView(R.id.toolbar))
            configureSearchView(contentView)
        } else {
            with(contentView.findView<Toolbar>(R.id.toolbar)) {
                ViewUtils.setNavigationIcon(this, R.drawable.vk_ic_arrow_back_shadow_outline_28)
                // With the toolbar, a non-empty title argument wins; otherwise the resource is
                // chosen by whether Milkshake is enabled.
                val titleRes = if (MilkshakeHelper.isEnabled()) R.string.apps_catalog_title else R.string.apps_games_catalog_title
                setTitle(if (screenTitle.isNullOrEmpty()) getString(titleRes) else screenTitle)
                setNavigationOnClickListener {
                    ToolbarHelper.goBack(this@AppsFragment)
                }
            }
        }

        val ctx = context ?: AppContextHolder.context
        // Both the success and the error branch build the pagination helpers, so the list loads
        // even when the location is unavailable, then using 0.0 coordinates.
        disposables.add(LocationUtils.getLocation(ctx)
                .subscribe(
                        { location ->
                            latitude = location.latitude
                            longitude = location.longitude
                            setupPaginationHelpers()
                        },
                        { setupPaginationHelpers() }
                ))

        recyclerPaginatedView = contentView.findView(R.id.recycler_view)
        setupMainList()

        // A null, empty or blank section id keeps the full-catalog mode.
        val section = sectionId
        if (section != null && !section.isBlank()) {
            sectionMode = true
        }

        return contentView
    }

    override fun onDestroy() {
        super.onDestroy()

        disposables.dispose()
    }

    /**
     * Stops the apps_catalog usage timer before the fragment pauses; onResume starts it again, so
     * only visible time is counted.
     */
    override fun onPause() {
        AppUseTime.stop(AppUseTime.Section.apps_catalog, this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppUseTime.start(AppUseTime.Section.apps_catalog, this)
    }

    /**
     * Base for every row in the main and search lists. getViewType() selects the view holder,
     * while the private viewType is a separate divider marker set by onNewData.
     */
    abstract inner class AppsListItem : RecyclerItem() {
        /**
         * Defaults to 1 and is changed only through setViewType. Its values share numbers with the
         * ITEM_TYPE_ constants, but it never reaches getItemViewType.
         */
        private var viewType = 1

        fun setViewType(value: Int) {
            viewType = value
        }

        /**
         * Used by AppsDiffCallback. Rows count as unchanged only when the holder type, the divider
         * marker and the subclass contents all match, so changing the marker alone causes a
         * rebind.
         */
        fun areContentsSame(other: AppsListItem): Boolean {
            return getViewType() == other.getViewType() && viewType == other.viewType && compareContents(other)
        }

        protected abstract fun compareContents(item: RecyclerItem): Boolean

        /**
         * Identity ignores the divider marker. A row that only moved into or out of the last
         * position therefore keeps its identity and is rebound rather than replaced.
         */
        fun areItemsSame(other: AppsListItem): Boolean {
            return getViewType() == other.getViewType() && compareItems(other)
        }

        protected abstract fun compareItems(item: RecyclerItem): Boolean
    }

    /**
     * Binds a section header. The trailing control depends on the section: the recent section
     * shows an arrow, a section with more items shows an action label, and any other section shows
     * neither.
     */
    inner class AppsSectionHeaderViewHolder(parent: ViewGroup)
        : RecyclerHolder<HeaderItem>(R.layout.section_header_row, parent), View.OnClickListener {

        private val actionView: TextView = itemView.findView(R.id.action_view)
        private val arrowView: ImageView = itemView.findView(R.id.arrow_view)
        private val titleView: TextView = itemView.findView(R.id.title_view)

        init {
            itemView.setClickListener(this)
            actionView.setClickListener(this)
            arrowView.setClickListener(this)
        }

        override fun onBind(item: HeaderItem) {
            titleView.text = item.section.title

            if (item.section.id == "recent") {
                actionView.gone()
                arrowView.visible()
            } else if (item.section.hasMore) {
                actionView.visible()
                arrowView.gone()
            } else {
                actionView.gone()
                arrowView.gone()
            }

            // The whole row is clickable only while the action label is shown. For the recent
            // section only the arrow reacts, and its click clears recents.
            itemView.isClickable = actionView.isVisible()
        }

        /**
         * The recent section clears its history. A section with more items opens a nested
         * AppsFragment for that section, whose result triggers a reload in onActivityResult.
         */
        override fun onClick(view: View) {
            if (item.section.id == "recent") {
                clearRecents()
            } else {
                val section = item.section
                if (section.hasMore) {
                    AppsNavigator()
                            .setSectionId(section.id)
                            .setTitle(section.title)
                            .startForResult(this@AppsFragment, REQUEST_OPEN_APP)
                }
            }
        }
    }

    /**
     * A plain app row used for list-style sections and for every search result. A click opens the
     * app with refer "catalog" and this screen's section id.
     */
    inner class AppViewHolder(parent: ViewGroup)
        : RecyclerHolder<AppItem>(R.layout.apps_catalogue_row, parent) {

        private val iconView: VKSnippetImageView = itemView.findView(R.id.icon_view)
        private val titleView: TextView = itemView.findView(R.id.title_view)
        private val subtitleView: TextView = itemView.findView(R.id.subtitle_view)
        private val descriptionView: TextView = itemView.findView(R.id.description_view)

        init {
            itemView.setOnClick { view ->
                item?.let { app ->
                    view.context.openApp(
                            id = app.application.id,
                            refer = "catalog",
                            sectionId = sectionId
                    )
                }
            }

            iconView.setType(5)
        }

        /**
         * Subtitle and description rows are hidden when null or empty, so a recycled holder never
         * shows text from a previous app.
         */
        override fun onBind(itm: AppItem?) {
            itm?.let {
                val app = it.application

                titleView.text = app.title
                if (app.subtitle.isNullOrEmpty()) {
                    subtitleView.gone()
                } else {
                    subtitleView.visible()
                    subtitleView.text = app.subtitle
                }

                if (it.application.description.isNullOrEmpty()) {
                    descriptionView.gone()
                } else {
                    descriptionView.visible()
                    descriptionView.text = it.application.description
                }

                // Loads the icon variant picked by getImageByWidth for ICON_SIZE (278).
                iconView.load(app.icon.getImageByWidth(ICON_SIZE).url)
            }
        }
    }

    inner class AppItem(val application: ApiApplication) : AppsListItem() {
        override fun getViewType(): Int = ITEM_TYPE_APP
        /**
         * Contents compare the whole ApiApplication with equals; identity (below) compares only
         * the id, so updated app data rebinds the same row.
         */
        override fun compareContents(item: RecyclerItem): Boolean = item is AppItem && application == item.application
        override fun compareItems(item: RecyclerItem): Boolean = item is AppItem && application.id == item.application.id
    }

    /**
     * Shared base for rows that show a list of apps. Both checks require the other item to be a
     * CarouselItem and then compare the application lists with equals, so identity and contents
     * are the same test.
     */
    abstract inner class AppCollectionItem(val applications: List<ApiApplication>) : AppsListItem() {
        override fun compareContents(item: RecyclerItem): Boolean = item is CarouselItem && item.applications == applications
        override fun compareItems(item: RecyclerItem): Boolean = item is CarouselItem && item.applications == applications
    }

    inner class CarouselItem(applications: List<ApiApplication>) : AppCollectionItem(applications) {
        override fun getViewType(): Int = ITEM_TYPE_CAROUSEL
    }

    /**
     * A horizontal strip of app icons. The nested adapter's list is replaced on each bind.
     */
    inner class CarouselViewHolder(parent: ViewGroup)
        : RecyclerHolder<CarouselItem>(R.layout.recycler_view_layout, parent) {

        private val adapter = CarouselAdapter()

        init {
            with(itemView as RecyclerView) {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
                adapter = this@CarouselViewHolder.adapter
            }
        }

        override fun onBind(item: CarouselItem) {
            adapter.setItems(item.applications)
        }

        private inner class CarouselAdapter : RecyclerView.Adapter<CarouselAppHolder>() {
            private var items = emptyList<ApiApplication>()

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselAppHolder {
                return CarouselAppHolder(parent)
            }

            override fun onBindViewHolder(holder: CarouselAppHolder, position: Int) {
                holder.bind(items[position])
            }

            override fun getItemCount(): Int = items.size

            /**
             * Replaces the whole list and calls notifyDataSetChanged, so a recycled strip shows
             * only the newly bound section's apps.
             */
            fun setItems(items: List<ApiApplication>) {
                this.items = items
                notifyDataSetChanged()
            }
        }

        inner class CarouselAppHolder(parent: ViewGroup)
            : RecyclerHolder<ApiApplication>(R.layout.apps_catalogue_carousel_row, parent) {

            private val iconView: VKImageView = itemView.findView(R.id.icon_view)
            private val titleView: TextView = itemView.findView(R.id.title_view)

            init {
                itemView.setOnClick { view ->
                    item?.let { app ->
                        view.context.openApp(
                                id = app.id,
                                refer = "catalog_intent",
                                sectionId = sectionId
                        )
                    }
                }

                // Rounds the icon corners by 14dp through the Fresco hierarchy; the cast relies on
                // the layout's icon_view being a VKDraweeView.
                val hierarchy: GenericDraweeHierarchy = (iconView as VKDraweeView).hierarchy
                val roundingParams = RoundingParams.fromCornersRadius(Screen.dp(14).toFloat())
                hierarchy.setRoundingParams(roundingParams)
            }

            override fun onBind(item: ApiApplication) {
                val size = item.icon.getImageByWidth(ICON_SIZE).url
                iconView.load(size)
                titleView.text = item.title
            }
        }
    }

    inner class CarouselBannerItem(applications: List<ApiApplication>) : AppCollectionItem(applications) {
        override fun getViewType(): Int = ITEM_TYPE_CAROUSEL_BANNER
    }

    /**
     * A horizontal strip of banner cards with side padding of 16dp, a top padding of 4dp and a
     * bottom padding of 16dp.
     */
    inner class CarouselBannerViewHolder(parent: ViewGroup)
        : RecyclerHolder<CarouselBannerItem>(R.layout.recycler_view_layout, parent) {

        private val adapter = CarouselBannerAdapter()

        init {
            with(itemView as RecyclerView) {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

                // Spacing between banners, none after the last one
                addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                        val itemCount = state.itemCount
                        val itemPosition = parent.getChildAdapterPosition(view)

                        // A negative position means the view is not bound to an adapter position,
                        // and an empty state has no last item, so no offset is applied.
                        if (itemPosition < 0 || itemCount <= 0) {
                            return
                        }

                        // With 3 banners, positions 0 and 1 get an 8dp right gap and position 2
                        // gets 0.
                        outRect.right = if (itemCount - 1 == itemPosition) {
                            0
                        } else {
                            smallSpacing
                        }
                    }
                })
                adapter = this@CarouselBannerViewHolder.adapter

                setPaddings(sidePadding, itemSpacing, sidePadding, bottomPadding)
            }
        }

        override fun onBind(item: CarouselBannerItem) {
            adapter.setItems(item.applications)
        }

        private inner class CarouselBannerAdapter : RecyclerView.Adapter<CarouselAppBannerHolder>() {
            private var items = emptyList<ApiApplication>()

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselAppBannerHolder {
                return CarouselAppBannerHolder(parent)
            }

            override fun onBindViewHolder(holder: CarouselAppBannerHolder, position: Int) {
                holder.bind(items[position])
            }

            override fun getItemCount(): Int = items.size

            fun setItems(items: List<ApiApplication>) {
                this.items = items
                notifyDataSetChanged()
            }
        }

        /**
         * A banner card whose background is either a loaded image or a colour with a border, and
         * whose text colours come from the app's catalogBanner.
         */
        inner class CarouselAppBannerHolder(parent: ViewGroup)
            : RecyclerHolder<ApiApplication>(R.layout.apps_catalogue_banner_row, parent) {

            private val iconView: VKSnippetImageView = itemView.findView(R.id.icon_view)
            private val titleView: TextView = itemView.findView(R.id.title_view)
            private val bannerTextView: TextView = itemView.findView(R.id.banner_text)

            init {
                itemView.setOnClick { view ->
                    item?.let { app ->
                        view.context.openApp(
                                id = app.id,
                                refer = "catalog_intent",
                                sectionId = sectionId
                        )
                    }
                }

                iconView.setType(5)
            }

            /**
             * Loads the bitmap and sets it as the card background with 8dp corners. If loading
             * fails, the plain-colour background is used instead.
             */
            private fun loadBannerImage(url: String, borderColor: Int) {
                VKImageLoader.loadBitmap(Uri.parse(url))
                        .subscribe(
                                { image ->
                                    itemView.background = VkUiDrawableHelper.createDrawable(
                                            cornerRadius = cornerRadius,
                                            context = this@AppsFragment.context,
                                            bitmap = image
                                    )
                                },
                                { setFallbackBackground(borderColor) }
                        )
            }

            /**
             * Draws the banner colour with a 0.5dp stroke and the same 8dp corners as the image
             * background.
             */
            private fun setFallbackBackground(borderColor: Int) {
                itemView.background = VkUiDrawableHelper.createDrawable(
                        color = borderColor,
                        strokeWidth = borderWidth,
                        cornerRadius = cornerRadius
                )
            }

            override fun onBind(item: ApiApplication) {
                iconView.load(item.icon.getImageByWidth(ICON_SIZE).url)
                titleView.text = item.title

                val banner = item.catalogBanner
                titleView.setTextColor(banner.titleColor)

                // A blank description hides the text line instead of leaving an empty gap.
                if (!banner.description.isBlank()) {
                    bannerTextView.text = banner.description
                    bannerTextView.setTextColor(banner.descriptionColor)
                    bannerTextView.visible()
                } else {
                    bannerTextView.gone()
                }

                // Without an image URL the colour background is applied at once; with one, the
                // background is set only after the bitmap arrives.
                banner.imageUrl?.let {
                    loadBannerImage(it, banner.color)
                } ?: setFallbackBackground(banner.color)
            }
        }
    }

    inner class ListCarouselItem(section: AppsSection) : AppCollectionItem(section.apps) {
        override fun getViewType(): Int = ITEM_TYPE_LIST_CAROUSEL
    }

    /**
     * Shows a section's apps either as a vertical list in section mode or as a horizontal grid of
     * up to three rows.
     */
    inner class ListCarouselViewHolder(parent: ViewGroup)
        : RecyclerHolder<ListCarouselItem>(R.layout.list_carousel_recycler_row, parent) {

        private val adapter = ListCarouselAdapter()

        private val spanCount = 3

        /**
         * Chosen once when the holder is constructed. That is safe because sectionMode is set in
         * onCreateView before any row is created.
         */
        private val layoutManager: RecyclerView.LayoutManager = if (sectionMode) {
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        } else {
            GridLayoutManager(activity, spanCount, LinearLayoutManager.HORIZONTAL, false)
        }

        init {
            with(itemView as RecyclerView) {
                setHasFixedSize(true)
                layoutManager = this@ListCarouselViewHolder.layoutManager
                adapter = this@ListCarouselViewHolder.adapter
            }
        }

        /**
         * In a horizontal grid the span count is the number of rows. It is clamped to the range 1
         * to 3: 2 apps give 2 rows, 5 apps give 3 rows, and 0 apps give 1 row, since
         * GridLayoutManager rejects a span count below 1.
         */
        override fun onBind(item: ListCarouselItem) {
            adapter.setItems(item.applications)

            val lm = layoutManager
            if (lm is GridLayoutManager) {
                lm.setSpanCount(Math.max(Math.min(item.applications.size, spanCount), 1))
            }
        }

        private inner class ListCarouselAdapter : RecyclerView.Adapter<ListCarouselAppHolder>() {
            private var items = emptyList<ApiApplication>()

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListCarouselAppHolder {
                return ListCarouselAppHolder(parent)
            }

            override fun onBindViewHolder(holder: ListCarouselAppHolder, position: Int) {
                holder.bind(items[position])
            }

            override fun getItemCount(): Int = items.size

            fun setItems(items: List<ApiApplication>) {
                this.items = items
                notifyDataSetChanged()
            }
        }

        inner class ListCarouselAppHolder(parent: ViewGroup)
            : RecyclerHolder<ApiApplication>(R.layout.list_carousel_row, parent) {

            private val iconView: VKImageView = itemView.findView(R.id.app_icon)
            private val titleView: TextView = itemView.findView(R.id.app_title)
            private val subtitleView: TextView = itemView.findView(R.id.app_subtitle)
            private val descriptionView: TextView = itemView.findView(R.id.description_view)

            init {
                itemView.setOnClick { view ->
                    item?.let { app ->
                        view.context.openApp(
                                id = app.id,
                                refer = "catalog_intent",
                                sectionId = sectionId
                        )
                    }
                }
            }

            /**
             * The subtitle is always assigned, even when null, while an empty description hides
             * its line.
             */
            override fun onBind(item: ApiApplication) {
                val size = item.icon.getImageByWidth(ICON_SIZE).url
                iconView.load(size)
                titleView.text = item.title
                subtitleView.text = item.subtitle

                if (item.description.isNullOrEmpty()) {
                    descriptionView.gone()
                } else {
                    descriptionView.visible()
                    descriptionView.text = item.description
                }
            }
        }
    }

    /**
     * Identity is the section id, and contents are the whole section compared with equals, so a
     * renamed or refilled section is rebound in place.
     */
    inner class HeaderItem(val section: AppsSection) : AppsListItem() {
        override fun getViewType() = ITEM_TYPE_SECTION_HEADER

        override fun compareContents(item: RecyclerItem): Boolean = item is HeaderItem && section == item.section

        override fun compareItems(item: RecyclerItem): Boolean = item is HeaderItem && item.section.id == section.id
    }

    /**
     * Both identity and contents compare the whole activities list with equals.
     */
    inner class ActivitiesListItem(val activities: VKList<AppActivities>) : AppsListItem() {
        override fun getViewType(): Int = ITEM_TYPE_ACTIVITIES_LIST

        override fun compareContents(item: RecyclerItem) = item is ActivitiesListItem && activities == item.activities

        override fun compareItems(item: RecyclerItem) = item is ActivitiesListItem && item.activities == activities
    }

    /**
     * Shows the catalog activities in a vertical grid with three columns.
     */
    inner class ActivitiesListViewHolder(parent: ViewGroup)
        : RecyclerHolder<ActivitiesListItem>(R.layout.list_activities_recycler_row, parent) {

        private val adapter = ActivitiesAdapter()

        init {
            with(itemView as RecyclerView) {
                layoutManager = GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false)
                adapter = this@ActivitiesListViewHolder.adapter
            }
        }

        override fun onBind(itm: ActivitiesListItem) {
            adapter.setActivities(itm.activities)
        }

        private inner class ActivitiesAdapter : RecyclerView.Adapter<ActivitiesHolder>() {
            private var activities = VKList<AppActivities>()

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivitiesHolder {
                return ActivitiesHolder(parent)
            }

            override fun onBindViewHolder(holder: ActivitiesHolder, position: Int) {
                holder.bind(activities[position])
            }

            override fun getItemCount(): Int = activities.size

            fun setActivities(activities: VKList<AppActivities>) {
                this.activities = activities

                notifyDataSetChanged()
            }
        }

        inner class ActivitiesHolder(parent: ViewGroup)
            : RecyclerHolder<AppActivities>(R.layout.activities_row, parent) {

            private val artworkView: VKImageView = itemView.findView(R.id.icon_view)
            private val titleView: TextView = itemView.findView(R.id.title_view)
            private val subtitleView: TextView = itemView.findView(R.id.description_view)

            init {
                itemView.setOnClick { view ->
                    item?.let { activity ->
                        AppsRoutes.openActivity(view.context, activity)
                    }
                }
            }

            /**
             * findNearestWidth may return nothing, in which case null is passed to load.
             */
            override fun onBind(itm: AppActivities) {
                val size = itm.icons.findNearestWidth(ICON_SIZE)?.url
                artworkView.load(size)

                titleView.text = itm.name

                // The badge line is shown only when the badge is non-empty.
                if (itm.badge.isNullOrEmpty()) {
                    subtitleView.gone()
                } else {
                    subtitleView.visible()
                    subtitleView.text = itm.badge
                }
            }
        }
    }

    /**
     * Serves both the main list and the search list. It keeps its own copy of the rows, diffs
     * every replacement, and supplies block types and offsets to MilkshakeDecoration.
     */
    inner class MainAppsAdapter : RecyclerView.Adapter<RecyclerHolder<*>>(), Clearable, MilkshakeProvider {
        private val items = ArrayList<AppsListItem>()

        /**
         * The holder type decides which item class the row is cast to. This relies on
         * onCreateViewHolder mapping each ITEM_TYPE_ to the matching holder, so an item and a
         * holder that disagree would throw a ClassCastException.
         */
        override fun onBindViewHolder(holder: RecyclerHolder<*>, position: Int) {
            holder.let {
                when (it) {
                    is AppsSectionHeaderViewHolder -> it.bind(items[position] as HeaderItem)
                    is CarouselViewHolder -> it.bind(items[position] as CarouselItem)
                    is CarouselBannerViewHolder -> it.bind(items[position] as CarouselBannerItem)
                    is ListCarouselViewHolder -> it.bind(items[position] as ListCarouselItem)
                    is ActivitiesListViewHolder -> it.bind(items[position] as ActivitiesListItem)
                    is AppViewHolder -> it.bind(items[position] as AppItem)
                }
            }
        }

        @SuppressLint("WrongConstant")
        override fun getBlockType(position: Int): Int {
            val prev = items.getOrNull(position - 1)

            val item = items[position]
            return if (item is HeaderItem && prev !is CarouselBannerItem && position != 0) 1 else 0
        }

        override fun clear() {
            setItems(emptyList())
        }

        /**
         * Returns 7dp when a header follows a plain app row and 4dp otherwise; for [AppItem,
         * Header] the header gets 7dp.
         */
        override fun getBlockOffset(position: Int): Int {
            val prev = items.getOrNull(position - 1)

            val item = items[position]
            return Screen.dp(if (item is HeaderItem && prev is AppItem) 7 else 4)
        }

        override fun getItemCount(): Int = items.size

        /**
         * Each item's getViewType() is the holder type used by onCreateViewHolder.
         */
        override fun getItemViewType(position: Int): Int = items[position].getViewType()

        fun appendItems(newItems: List<AppsListItem>) {
            val result = DiffUtil.calculateDiff(AppsDiffCallback(items, newItems))

            items.addAll(newItems)
            result.dispatchUpdatesTo(this)
        }

        /**
         * Any value outside the six ITEM_TYPE_ constants throws IllegalArgumentException.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder<out AppsListItem> {
            return when (viewType) {
                ITEM_TYPE_SECTION_HEADER -> AppsSectionHeaderViewHolder(parent)
                ITEM_TYPE_CAROUSEL -> CarouselViewHolder(parent)
                ITEM_TYPE_CAROUSEL_BANNER -> CarouselBannerViewHolder(parent)
                ITEM_TYPE_APP -> AppViewHolder(parent)
                ITEM_TYPE_LIST_CAROUSEL -> ListCarouselViewHolder(parent)
                ITEM_TYPE_ACTIVITIES_LIST -> ActivitiesListViewHolder(parent)
                else -> throw IllegalArgumentException("Unsupported item viewType")
            }
        }

        /**
         * AppsDiffCallback holds this same items list, not a copy, so the diff must be calculated
         * before items is cleared and refilled. Reordering these steps would diff the new list
         * against itself and dispatch no updates.
         */
        fun setItems(newItems: List<AppsListItem>) {
            val result = DiffUtil.calculateDiff(AppsDiffCallback(items, newItems))

            items.clear()
            items.addAll(newItems)
            result.dispatchUpdatesTo(this)
        }
    }

    /**
     * Catalog provider. reload and loadNext both issue the full request, and onNewData flattens
     * the returned sections into rows for mainAppsAdapter.
     */
    private val mainAppsDataProvider = object : PaginationHelper.PaginationCallbacks<AppsEntity> {
        override fun reload(helper: PaginationHelper?, isNext: Boolean): Observable<AppsEntity> = loadEntities()

        override fun loadNext(s: String?, helper: PaginationHelper?): Observable<AppsEntity> = loadEntities()

        override fun onNewData(observable: Observable<AppsEntity>?, isNext: Boolean, helper: PaginationHelper?) {
            disposables += observable?.subscribe({
                val items = VKList<AppsListItem>()

                // Activities, when any came back, always form the first row.
                if (it.appActivities.isNotEmpty()) {
                    items.add(ActivitiesListItem(it.appActivities))
                }

                // Every header after the first receives the small-divider marker. The flag flips
                // on the first section even when that header is not added.
                var firstHeader = true
                for (section in it.appsSections) {
                    val sectionHeaderItem = HeaderItem(section)

                    if (!firstHeader) {
                        sectionHeaderItem.setViewType(ITEM_TYPE_SMALL_DIVIDER)
                    } else {
                        firstHeader = false
                    }

                    // Headers are added only for sections that have apps, and never in section
                    // mode, where the screen title already names the section.
                    if (section.apps.isNotEmpty() && !sectionMode) {
                        items.add(sectionHeaderItem)
                    }

                    // Sections without a carousel layout are shown as a plain list of apps
                    when (section.viewType) {
                        AppsSection.ViewType.CAROUSEL -> items += CarouselItem(section.apps)
                        AppsSection.ViewType.CAROUSEL_BANNER -> items += CarouselBannerItem(section.apps)
                        AppsSection.ViewType.LIST_CAROUSEL -> items += ListCarouselItem(section)
                        // BANNER sections reuse the banner carousel row, just like
                        // CAROUSEL_BANNER.
                        AppsSection.ViewType.BANNER -> items += CarouselBannerItem(section.apps)
                        else -> section.apps.forEach { items += AppItem(it) }
                    }

                    // Marks whatever row is last so far after each section. For sections A
                    // (carousel) and B (two plain apps), the rows are [Header A, Carousel A,
                    // Header B, App, App], with the bottom marker on Carousel A and on the final
                    // App. An empty section re-marks the previous last row.
                    items.lastOrNull()?.let { last ->
                        last.setViewType(ITEM_TYPE_ITEM_BOTTOM_DIVIDER)
                    }
                }

                // Replaces the list through the diffing setItems. The empty error handler leaves
                // the previous rows on screen when a load fails.
                mainAppsAdapter.setItems(items)
                helper?.setNextFrom(null)
            }, {})
        }

        // In the super-app build without a section, the section list is zipped with the catalog
        // activities, so neither request shows results until both succeed. Otherwise only the
        // sections are requested, with an empty activities list.
        private fun loadEntities(): Observable<AppsEntity> {
            if (SuperAppHelper.isSuperApp() && sectionId.isNullOrBlank()) {
                val sectionListRequest = AppsGetVKApps(sectionId.orEmpty(), latitude, longitude).toUiObservable()

                val activitiesRequest = AppsGetCatalogActivities().toUiObservable()

                return sectionListRequest.zipWith(activitiesRequest, BiFunction { sections, activities ->
                    AppsEntity(sections, activities)
                })
            }

            return AppsGetVKApps(sectionId.orEmpty(), latitude, longitude)
                    .toUiObservable()
                    .map { sections -> AppsEntity(sections, VKList()) }
        }
    }

    /**
     * Search provider. Every reload or loadNext runs AppsSearch with the current searchQuery, and
     * the results replace the search adapter's rows as plain app rows.
     */
    private val searchDataProvider = object : PaginationHelper.PaginationCallbacks<VKList<ApiApplication>> {
        override fun reload(helper: PaginationHelper?, isNext: Boolean): Observable<VKList<ApiApplication>> = loadApps()

        override fun loadNext(s: String?, helper: PaginationHelper?): Observable<VKList<ApiApplication>> = loadApps()

        override fun onNewData(observable: Observable<VKList<ApiApplication>>?, isNext: Boolean, helper: PaginationHelper?) {
            disposables += observable?.subscribe({
                val items = VKList<AppsListItem>()

                for (app in it) {
                    items += AppItem(app)
                }

                searchAppsAdapter.setItems(items)
                helper?.setNextFrom(null)
            }, {})
        }

        private fun loadApps(): Observable<VKList<ApiApplication>> {
            return AppsSearch(searchQuery).toUiObservable().map { it.items }
        }
    }

    /**
     * Builds the arguments that sectionId and screenTitle read back. The header click uses it to
     * open a nested section screen for a result.
     */
    class AppsNavigator : Navigator(AppsFragment::class.java) {
        fun setSectionId(id: String?): AppsNavigator {
            args.putString(SECTION_ID, id)
            return this
        }

        fun setTitle(title: String?): AppsNavigator {
            args.putString(TITLE, title)
            return this
        }
    }

    /**
     * Adapts the two row lists for DiffUtil by delegating identity and contents checks to
     * AppsListItem.
     */
    class AppsDiffCallback(
            private val oldItems: List<AppsListItem>,
            private val newItems: List<AppsListItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            return oldItem.areItemsSame(newItem)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            return oldItem.areContentsSame(newItem)
        }
    }

    private companion object {
        /**
         * Request code shared by startForResult in the header holder and by the check in
         * onActivityResult.
         */
        private const val REQUEST_OPEN_APP = 101

        private const val SECTION_ID = "sectionId"
        private const val TITLE = "title"

        /**
         * Requested width for every app icon and the target width for activity artwork.
         */
        private const val ICON_SIZE = 278
        private const val SEARCH_PAGE_SIZE = 20

        /**
         * Holder types returned by getViewType(). The values must stay distinct and must match the
         * branches of onCreateViewHolder.
         */
        private const val ITEM_TYPE_SECTION_HEADER = 0
        private const val ITEM_TYPE_APP = 1
        private const val ITEM_TYPE_CAROUSEL = 2
        private const val ITEM_TYPE_CAROUSEL_BANNER = 3
        private const val ITEM_TYPE_LIST_CAROUSEL = 4
        private const val ITEM_TYPE_ACTIVITIES_LIST = 5

        /**
         * Divider markers stored through setViewType. Equal numbers to ITEM_TYPE_CAROUSEL and
         * ITEM_TYPE_LIST_CAROUSEL do not clash, because the markers are held in a separate field.
         */
        private const val ITEM_TYPE_SMALL_DIVIDER = 2
        private const val ITEM_TYPE_ITEM_BOTTOM_DIVIDER = 4

        /**
         * Paddings and spacing for the banner strip; cornerRadius and borderWidth shape banner
         * backgrounds.
         */
        private val sidePadding = Screen.dp(16)
        private val itemSpacing = Screen.dp(4)
        private val bottomPadding = Screen.dp(16)
        private val smallSpacing = Screen.dp(8)
        private val cornerRadius = Screen.dp(8).toFloat()
        private val borderWidth = Screen.dpToPx(0.5f)

        /**
         * Read again on each access, so it reflects the current flag value when the pagination
         * helpers are built.
         */
        val isSearchEnabled
            get() = FeatureManager.isEnabled(Features.Type.FEATURE_VK_APPS_SEARCH)
    }
}
