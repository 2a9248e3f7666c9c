/*
 * Shows a selectable, paginated list of items with a search box, and returns the picked items to
 * the calling screen. Two pagination helpers share one RecyclerPaginatedView: the user provider
 * pages through loadUserItems and caches the pages in localItems, and the search provider pages
 * through loadSearchItems. updateSearchQuery detaches one helper and attaches the other. Clicks
 * either toggle items in a StreamParcelableSelection, whose listener callbacks refresh the
 * counter, or, in single mode, deliver the item at once. onAttach, onCreate and then onViewCreated
 * must run in that order, because each one reads state that the one before it sets.
 */
package com.vk.attachpicker.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.vk.api.base.VkPaginationList
import com.vk.attachpicker.AttachActivity
import com.vk.attachpicker.AttachResulter
import com.vk.attachpicker.SupportExternalToolbarContainer
import com.vk.attachpicker.widget.AttachCounterView
import com.vk.core.extensions.FragmentExt
import com.vk.core.fragments.BaseFragment
import com.vk.core.serialize.Serializer
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.AppContextHolder
import com.vk.core.util.ItemClickListener
import com.vk.core.util.RxUtil
import com.vk.core.util.ToastUtils
import com.vk.core.utils.VoiceUtils
import com.vk.dto.common.data.VKList
import com.vk.extensions.isVisible
import com.vk.extensions.setVisible
import com.vk.extensions.toolbar.ToolbarExt
import com.vk.lists.PaginationHelper
import com.vk.lists.PaginationHelperExt
import com.vk.lists.RecyclerPaginatedView
import com.vk.navigation.Navigator
import com.vk.navigation.marker.FragmentWhiteStatusBar
import com.vtosters.lite.R
import com.vtosters.lite.ViewUtils
import com.vtosters.lite.auth.VKAccountManager
import com.vtosters.lite.ui.SearchViewWrapper
import com.vtosters.lite.ui.holder.RecyclerHolder
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import com.vk.core.util.getColorCompat
import com.vk.core.util.getDimenPx
import com.vk.core.util.getDrawableCompat

/**
 * Subclasses supply loadUserItems, loadSearchItems and the result keys. The base class owns
 * pagination, search switching, selection limits and result delivery.
 */
abstract class BaseAttachPickerFragment<T : Serializer.StreamParcelable, VH : RecyclerHolder<T>> :
        BaseFragment(),
        AttachPickerInterfaces<T, VH>,
        SupportExternalToolbarContainer,
        ItemClickListener<T>,
        StreamParcelableSelection.Listener<T>,
        View.OnClickListener,
        FragmentWhiteStatusBar
{
    // Holds the latest search page subscription, so that the next search load can cancel it before
    // a slower response for an earlier query appends its items.
    private var searchDisposable: Disposable? = null
    private var layoutManager: LinearLayoutManager? = null
    private var searchWrapper: SearchViewWrapper? = null
    private var counterView: AttachCounterView? = null
    private var counterContainer: ViewGroup? = null
    private var toolbar: Toolbar? = null
    protected var appBarLayout: AppBarLayout? = null
        private set
    protected var recyclerPaginatedView: RecyclerPaginatedView? = null
        private set

    /**
     * @return Строковый ключ, по которому следует доставать [Bundle] с данными
     *         о выбранных элементах в списке.
     */
    protected open val selectionBundleKey: String = ""
    protected var adapter: AttachPickerAdapter<T, VH>? = null
        private set

    /**
     * @return Ключ, по которому следует доставать выбранный элемент
     *         при работе в режиме одиночного выбора.
     */
    protected open val singleSelectionKey: String = ""
    // Read once at construction from the current account's uid and exposed unchanged by
    // getAccountLimit.
    private val accountLimit: Int = VKAccountManager.getCurrent().getUid()
    // Survives recreation through onSaveInstanceState under the "selection" key and is restored in
    // onCreate.
    private val selection = StreamParcelableSelection<T>()
    private var searchEnabled = false
    private var isAttachActivity = false
    // Stays 0 until onCreate reads the arguments, and toggleSelection compares against it.
    // maxCount is only used to word the limit toast.
    private var allowedCount = 0
    private var maxCount = Int.MAX_VALUE
    private var multiSelect = false
    /**
     * Разметка, которая инфлейтится как вью фрагмента.
     */
    @get:LayoutRes
    protected open val layoutResId: Int
        protected get() = R.layout.attach_picker

    /**
     * @return Текущий поисковый запрос.
     */
    protected var searchQuery: String = ""
        private set
    // Cached pages of the unfiltered list and their server total. Clearing a query reloads from
    // this cache instead of refetching.
    private var localItemsTotalCount = 0
    private val localItems: ArrayList<T> = ArrayList()
    private var userPagination: PaginationHelper? = null
    private var searchPagination: PaginationHelper? = null
    // hasMore is true while fewer items than the total have arrived; for example, 50 loaded of 120
    // gives true.
    protected val vkListToVkPaginationListMapper: (VKList<T>) -> VkPaginationList<T> by lazy {
        { list: VKList<T> -> VkPaginationList(list, list.total(), list.size < list.total()) }
    }
    // Feeds the unfiltered list. Pages that arrive outside a search are written into localItems,
    // so later reloads can be answered without a request.
    private val userItemsProvider: PaginationHelper.DataProvider<VkPaginationList<T>> by lazy { object : PaginationHelper.DataProvider<VkPaginationList<T>> {
        override fun loadNext(i: Int, paginationHelper: PaginationHelper?): Observable<VkPaginationList<T>> {
            return loadUserItems(i, paginationHelper)
        }

        override fun reload(paginationHelper: PaginationHelper?, isPullToRefresh: Boolean): Observable<VkPaginationList<T>> {
            // With an empty cache, the first page is fetched from offset 0. Otherwise the cache is
            // emitted as is: 100 cached of a total of 250 is reported with hasMore set to true.
            return if (localItems.isEmpty()) {
                loadNext(0, paginationHelper)
            } else {
                Observable.just(VkPaginationList(localItems, localItemsTotalCount, localItems.size < localItemsTotalCount))
            }
        }

        override fun onNewData(observable: Observable<VkPaginationList<T>>?, isReload: Boolean, helper: PaginationHelper?) {
            observable
                    ?.subscribe(Consumer { paginationList ->
                        searchEnabled = true
                        setSearchEnabled(true)

                        // A page that arrives while a query is active is dropped, so it is not
                        // mixed into the search results.
                        if (searchQuery.isEmpty()) {
                            // Example: offset 50 with a page of 50 and a total of 120 gives 100 <
                            // 120, so another page is requested.
                            val itemsInList = paginationList.items.size + (helper?.getOffset() ?: 0)
                            val shouldLoadNext = itemsInList < paginationList.total
                            helper?.setTotalCount(paginationList.total)
                            // A reload served from the cache must not overwrite it. First loads
                            // replace the cache with the received page and total, and further
                            // pages are appended to it.
                            if (!isReload || localItems.isEmpty()) {
                                // A page at a non-zero offset is appended to a copy of the cache,
                                // while offset 0 replaces the cache entirely.
                                val cached = if ((helper?.getOffset() ?: 0) > 0) ArrayList(localItems).apply { addAll(paginationList.items) } else ArrayList(paginationList.items)
                                setLocalItems(cached, paginationList.total)
                            }
                            // After the cache update above, localItems is empty only when nothing
                            // was received, and then the adapter is reset; otherwise the page is
                            // appended to the adapter.
                            adapter?.run { if (localItems.isEmpty()) setItems(paginationList.items) else appendItems(paginationList.items) }
                            if (helper != null) {
                                if (shouldLoadNext) {
                                    val mAdapter = adapter
                                    // The next offset is the adapter's item count, not the server
                                    // offset plus the page size.
                                    helper.setNextOffset(mAdapter?.itemCount ?: 0)
                                } else {
                                    helper.setCanLoadMore(false)
                                }
                            }
                        }
                    }, RxUtil.logError())
                    ?.let { disposeOnDestroy(it) }
        }
    } }
    // Feeds filtered results. The adapter is cleared in updateSearchQuery before each new query,
    // so pages are only ever appended here.
    private val searchItemsProvider: PaginationHelper.DataProvider<VkPaginationList<T>> by lazy { object : PaginationHelper.DataProvider<VkPaginationList<T>> {
        override fun loadNext(i: Int, paginationHelper: PaginationHelper?): Observable<VkPaginationList<T>> {
            // Cancels a still-running subscription for a previous query before the new request
            // starts.
            if (searchDisposable != null && !searchDisposable!!.isDisposed) {
                searchDisposable?.dispose()
            }
            return loadSearchItems(i, paginationHelper)
        }

        override fun reload(paginationHelper: PaginationHelper?, isPullToRefresh: Boolean): Observable<VkPaginationList<T>> {
            return loadNext(0, paginationHelper)
        }

        override fun onNewData(observable: Observable<VkPaginationList<T>>?, isReload: Boolean, helper: PaginationHelper?) {
            searchDisposable = observable
                    ?.subscribe(Consumer { paginationList ->
                        adapter?.run { appendItems(paginationList.items) }
                        // Subclasses decide through shouldShowSearchHeader whether the header
                        // appears once results arrive.
                        adapter?.isSearchHeaderVisible = shouldShowSearchHeader()
                        helper?.setTotalCount(paginationList.total)
                    }, RxUtil.logError())
            searchDisposable?.let { disposeOnDestroy(it) }
        }
    } }

    // RecyclerView does not accept notifyDataSetChanged while it computes a layout. The update is
    // therefore retried every 200 ms while the fragment is resumed, and is dropped otherwise.
    private val updateRecyclerViewRunnable: Runnable by lazy { object : Runnable {
        override fun run() {
            val recyclerView = recyclerPaginatedView?.recyclerView ?: return
            if (!recyclerView.isComputingLayout) {
                recyclerView.adapter?.notifyDataSetChanged()
            } else if (isResumed) {
                // Пока RecyclerView считает разметку, откладываем обновление
                ViewUtils.removeCallbacks(this)
                ViewUtils.postDelayed(this, 200L)
            }
        }
    } }
    // Submitting a query and a delayed text change both apply the query. An immediate change only
    // handles clearing, so an emptied box brings the full list back without waiting for the delay.
    private val searchListener = object : SearchViewWrapper.QueryListener {
        override fun onQuerySubmitted(s: String?) {
            updateSearchQuery(s ?: "")
        }

        override fun onQueryChanged(s: String?) {
            if (s.isNullOrEmpty()) {
                updateSearchQuery("")
            }
        }

        override fun onQueryChangedDelayed(s: String?) {
            updateSearchQuery(s ?: "")
        }
    }

    private fun getSelectionBundle(key: String): Bundle = selection.toBundle(key)

    // Repeating the current query does nothing. Any other query clears the adapter, the
    // selected-count display and the search header before the helpers are switched.
    private fun updateSearchQuery(query: String) {
        if (searchQuery == query) {
            return
        }

        searchQuery = query
        adapter?.run {
            clear()
            selectedCount = 0
            isSearchHeaderVisible = false
        }

        // A whitespace-only query such as "   " counts as empty and brings the user list back.
        val isQueryNullOrEmpty = TextUtils.isEmpty(query) || TextUtils.getTrimmedLength(query) == 0
        adapter?.run {
            setFooterVisible(isQueryNullOrEmpty && isSearchAllowed())
        }

        // Из глубины списка сначала прыгаем ближе к началу, чтобы плавная прокрутка была короткой
        val firstVisPos = layoutManager?.findFirstVisibleItemPosition() ?: 0
        // From past position 50, the list first jumps to 30, so the smooth scroll to the top
        // covers only a short distance.
        if (firstVisPos > 50) {
            recyclerPaginatedView?.recyclerView?.scrollToPosition(30)
        }
        recyclerPaginatedView?.recyclerView?.smoothScrollToPosition(0)

        // Both helpers exist only between onViewCreated and onDestroyView; outside that window,
        // only the adapter and scroll steps above take effect.
        searchPagination?.let notNullSearch@{ searchPag ->
            userPagination?.let notNullUser@{ userPag ->
                if (isQueryNullOrEmpty) {
                    // An empty query detaches search and stops it from paging, then reattaches the
                    // user helper, whose provider serves the cached pages on reload.
                    searchPag.detach()
                    searchPag.setCanLoadMore(false)
                    userPag.setCanLoadMore(true)
                    val rpv = recyclerPaginatedView!!
                    userPag.attach(rpv, true, false, 0L)
                } else {
                    // A non-empty query detaches the user helper and restarts the search helper
                    // from offset 0.
                    userPag.detach()
                    val rpv = recyclerPaginatedView!!
                    searchPag.attach(rpv, false, false, 0L)
                    searchPag.setCanLoadMore(true)
                    searchPag.reload()
                }
            }
        }
    }

    // Inside AttachActivity the count is broadcast locally under the action and extra "count", and
    // the counter container stays hidden. Otherwise the list's bottom margin follows the
    // container's visibility.
    private fun updateSelectionCount(count: Int) {
        counterView?.setCount(count)
        // The container is shown only when at least one item is selected and the host is not
        // AttachActivity.
        counterContainer?.let { it.setVisible(selection.count() > 0 && !isAttachActivity) }
        if (isAttachActivity) {
            val act = activity ?: return
            LocalBroadcastManager.getInstance(act)
                    .sendBroadcast(Intent("count").putExtra("count", count))
        } else {
            val params = recyclerPaginatedView?.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = if (counterContainer?.isVisible() == true) AppContextHolder.context.getDimenPx(R.dimen.container_spacing_small) else 0
            recyclerPaginatedView?.requestLayout()
        }
    }

    /**
     * Возвращает выбранные элементы вызывающему экрану.
     * Используйте этот метод, чтобы указать, в какой
     * момент с выбором было покончено.
     */
    override fun finishSelection() {
        // Carries the selection bundle under selectionBundleKey. The activity's owner_id and
        // post_id extras are copied only when they are non-zero, so zero counts as absent.
        val resultIntent = Intent()
                .putExtras(getSelectionBundle(selectionBundleKey))
                .run {
                    val activityIntent = activity?.intent
                    activityIntent?.getIntExtra("owner_id", 0).run {
                        if (this != 0) this?.let { putExtra("owner_id", it) }
                    }
                    activityIntent?.getIntExtra("post_id", 0).run {
                        if (this != 0) this?.let { putExtra("post_id", it) }
                    }
                    this
                }
        setResult(Activity.RESULT_OK, resultIntent)
    }

    // Requires the host activity to implement AttachResulter; the cast throws otherwise.
    protected fun getAttachResulter(): AttachResulter {
        return activity as AttachResulter
    }

    protected fun getLocalItemsTotalCount(): Int {
        return localItemsTotalCount
    }

    protected fun getMaxCount(): Int {
        return maxCount
    }

    protected fun getSelection(): StreamParcelableSelection<T> {
        return selection
    }

    protected fun getToolbar(): Toolbar? {
        return toolbar
    }

    // Prepares the toolbar before its app bar is handed to an external container.
    override fun getToolbarContainer(context: Context): ViewGroup? {
        toolbar?.let { ToolbarExt.prepareForContainer(it) }
        return appBarLayout
    }

    // In multi-select mode, the row is redrawn only when the toggle succeeded. In single mode, the
    // item is delivered at once under singleSelectionKey.
    override fun onItemClick(parcelable: T, i: Int) {
        if (multiSelect && toggleSelection(parcelable)) {
            adapter?.notifyItemChanged(i)
        } else if (!multiSelect) {
            val resultIntent = Intent()
                    .putExtra(singleSelectionKey, parcelable)
            getAttachResulter().deliverResult(resultIntent)
        }
    }

    protected fun setSearchStateListener(listener: SearchViewWrapper.ToggleListener?) {
        searchWrapper?.setToggleListener(listener)
    }

    // Copies the list into the cache, so later changes to the passed list do not affect it.
    protected fun setLocalItems(list: ArrayList<T>, totalCount: Int) {
        localItems.clear()
        localItems.addAll(list)
        localItemsTotalCount = totalCount
    }

    /**
     * Переключает выбор элемента, на который нажал пользователь.
     *
     * @param item Элемент, на который нажал пользователь.
     * @return false, если выбрать элемент не позволяет лимит.
     */
    protected fun toggleSelection(item: T): Boolean {
        // Removing always succeeds. Adding succeeds while count + 1 <= allowedCount: with
        // allowedCount 3 and 3 items already selected, 4 <= 3 fails and the toast appears.
        return if (selection.contains(item)) {
            selection.remove(item)
            true
        } else if (selection.count() + 1 <= allowedCount) {
            selection.add(item)
            true
        } else {
            // The single-item message is used when maxCount is 1, and maxCount is passed as the
            // message argument.
            val msgResId = if (maxCount == 1) R.string.attachpicker_too_big else R.string.attachpicker_too_many
            ToastUtils.show(msgResId, maxCount)
            false
        }
    }

    protected fun getUserPagination(): PaginationHelper? {
        return userPagination
    }

    protected fun getAccountLimit(): Int {
        return accountLimit
    }

    protected abstract fun loadSearchItems(i: Int, paginationHelper: PaginationHelper?): Observable<VkPaginationList<T>>

    // Finds the row by equality in the adapter's current list.
    protected fun updateItem(parcelable: T) {
        adapter?.run {
            val list = getList() ?: return
            val i = list.indexOf(parcelable)
            notifyItemChanged(i)
        }
    }

    protected abstract fun loadUserItems(i: Int, paginationHelper: PaginationHelper?): Observable<VkPaginationList<T>>

    // Both selection callbacks redraw the counter with the new total.
    override fun onItemRemoved(parcelable: T) {
        updateSelectionCount(selection.count())
    }

    protected open fun shouldShowSearchHeader(): Boolean {
        return true
    }

    override fun onItemAdded(parcelable: T) {
        updateSelectionCount(selection.count())
    }

    protected fun isMultiSelect(): Boolean {
        return multiSelect
    }

    protected fun scrollToTop() {
        recyclerPaginatedView?.recyclerView?.scrollToPosition(0)
    }

    protected fun updateRecyclerView() {
        updateRecyclerViewRunnable.run()
    }

    // Skipped while not resumed, when the counter views may be absent.
    fun refreshSelectionCount() {
        if (!isResumed) return
        updateSelectionCount(selection.count())
    }

    protected fun setListVisible(visible: Boolean) {
        recyclerPaginatedView?.let { it.setVisible(visible) }
    }

    // A recognized voice query fills the search box and is applied at once, without waiting for
    // the delayed text callback.
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        val text = VoiceUtils.getResult(requestCode, resultCode, intent)
        if (text?.isNotEmpty() == true) {
            searchWrapper?.setQuery(text)
            updateSearchQuery(text)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Set before onCreate and onViewCreated read it to hide the app bar, the counter and the
        // bottom inset.
        isAttachActivity = context is AttachActivity
    }

    override fun onClick(view: View?) {
        val id = view?.id
        if (id == R.id.attachpicker_fab) {
            finishSelection()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments default to no limit. The "single" flag turns multi-select off.
        allowedCount = arguments?.getInt("allowedCount", Int.MAX_VALUE) ?: Int.MAX_VALUE
        maxCount = arguments?.getInt("maxCount", Int.MAX_VALUE) ?: Int.MAX_VALUE
        multiSelect = !(arguments?.getBoolean("single", false) ?: false)
        // Restored items are added before the listener is registered, so no onItemAdded callbacks
        // fire before any view exists.
        if (savedInstanceState?.containsKey("selection") == true) {
            savedInstanceState.getParcelableArrayList<T>("selection")?.let {
                it.forEach { itemParcelable ->
                    selection.add(itemParcelable)
                }
            }
        }

        selection.setListener(this)

        // The adapter is created once per fragment instance and is attached again each time the
        // view is recreated.
        adapter = AttachPickerAdapter(this, selection)
        adapter?.setFooterVisible(isSearchAllowed())
    }

    // Works on the toolbar's own menu rather than the passed one, and clears it first so repeated
    // calls do not duplicate items.
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        toolbar?.menu?.clear()
        searchWrapper?.setupMenu(toolbar?.menu, inflater)
        searchWrapper?.setEnabled(searchEnabled)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(layoutResId, container, false)
        appBarLayout = view?.findViewById(R.id.picker_appbar)
        toolbar = view?.findViewById(R.id.picker_toolbar)
        return view
    }

    // Detaches both helpers and drops all view references. Calls made after this pass through the
    // null checks until the next onViewCreated.
    override fun onDestroyView() {
        searchPagination?.detach()
        searchPagination = null

        userPagination?.detach()
        userPagination = null

        recyclerPaginatedView = null
        searchWrapper = null
        toolbar = null
        appBarLayout = null
        counterContainer = null
        counterView = null

        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the selection under the key that onCreate reads back.
        outState.putParcelableArrayList("selection", selection.toArrayList())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)
        searchWrapper = SearchViewWrapper(activity, searchListener)
        // Needs an attached activity and a toolbar with the id picker_toolbar in the layout; the
        // forced unwraps throw otherwise.
        onCreateOptionsMenu(toolbar?.menu!!, activity?.menuInflater!!)

        counterContainer = view.findViewById<ViewGroup>(R.id.attachpicker_counter_container)
        counterView = view.findViewById(R.id.attachpicker_fab)
        counterView?.setOnClickListener(this)

        val actContext = activity
        val isActCompatActivity = actContext is AppCompatActivity
        val vkAppActivity = if (isActCompatActivity) actContext as AppCompatActivity? else null
        // The toolbar becomes the support action bar only when the host is an AppCompatActivity,
        // which the close button also requires.
        vkAppActivity?.setSupportActionBar(toolbar)
        val closeBtn = arguments?.getBoolean("closeBtn", true) ?: true
        if (closeBtn && vkAppActivity != null) {
            setupCloseButton(vkAppActivity)
        }

        // Inside AttachActivity the app bar is hidden.
        appBarLayout?.let { it.setVisible(!isAttachActivity) }

        layoutManager = LinearLayoutManager(activity)
        recyclerPaginatedView = (view.findViewById<View>(R.id.rpv) as RecyclerPaginatedView?)?.also {
            it.setAdapter(adapter)
            it.setSwipeRefreshEnabled(false)
            it.recyclerView.layoutManager = layoutManager!!

            // Scrolling down hides the keyboard of the search field.
            it.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recycler: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) {
                        this@BaseAttachPickerFragment.searchWrapper?.hideKeyboard()
                    }
                }
            })
        }
        recyclerPaginatedView?.setOnClickListener(null)

        // Search pages hold 50 items with a preload of 5, and the search helper does not reload on
        // bind. It stays idle until a query attaches and reloads it.
        val builder: PaginationHelper.Builder = PaginationHelper.createWithOffset(searchItemsProvider).run {
            setPageSize(50); setPreloadCount(5); setReloadOnBind(false)
        }
        searchPagination = PaginationHelperExt.buildAndAttach(builder,
                recyclerPaginatedView!!
        )

        // The user helper is built with the same page size and preload but keeps the builder's
        // default reload-on-bind. It is attached last to the shared view.
        val builderUser: PaginationHelper.Builder = PaginationHelper.createWithOffset(userItemsProvider).run {
            setPageSize(50); setPreloadCount(5)
        }
        userPagination = PaginationHelperExt.buildAndAttach(builderUser,
                recyclerPaginatedView!!
        )

        recyclerPaginatedView?.showLoading()

        // The bottom inset is applied only in the light theme and outside AttachActivity.
        val showBottomInset = !(VKThemeHelper.isDarkTheme() || isAttachActivity)
        FragmentExt.applyInsets(this, view, showBottomInset)
    }

    // Assumes the host is an AppCompatActivity.
    protected fun setActivityTitle(@StringRes resId: Int) {
        (activity as AppCompatActivity).setTitle(resId)
    }

    protected fun setSearchEnabled(isVisible: Boolean) {
        searchWrapper?.setEnabled(isVisible)
    }

    companion object {
        /**
         * Tints the back arrow with the header contrast colour and sets it as the home indicator.
         * Nothing happens if there is no support action bar or the drawable cannot be loaded.
         */
        fun setupCloseButton(activity: AppCompatActivity) {
            activity.supportActionBar?.run {
                activity.getDrawableCompat(com.vtosters.lite.R.drawable.ic_back_24)?.run {
                    setColorFilter(VKThemeHelper.resolveColor(com.vtosters.lite.R.attr.vk_header_tint_contrast_alternate), PorterDuff.Mode.SRC_IN)
                    setDisplayHomeAsUpEnabled(true)
                    setHomeAsUpIndicator(this)
                }
            }
        }
    }

    // Writes the argument keys that onCreate reads; the "single" flag is not set by these methods.
    open class Builder(target: Class<out BaseAttachPickerFragment<*, *>>) : com.vk.navigation.Navigator(target as Class<*>) {
        fun setAllowedCount(i: Int): Builder {
            args.putInt("allowedCount", i)
            return this
        }

        fun setMaxCount(i: Int): Builder {
            args.putInt("maxCount", i)
            return this
        }

        fun hideCloseButton(): Builder {
            args.putBoolean("closeBtn", false)
            return this
        }
    }

    /**
     * Показывает отметку и подсвечивает фон корневого вью,
     * если элемент выбран.
     */
    class SelectionHolder<T : Serializer.StreamParcelable>(private val root: ViewGroup, private val selection: StreamParcelableSelection<T>?) {
        /**
         * Check mark inflated from pick_done and added to root once in init. bind shows the mark
         * and the accent background only for a selected item.
         */
        private val view: View
        private var callback: ((Boolean) -> Unit)? = null
        fun bind(item: T?) {
            item ?: return
            val isSelected = selection?.contains(item) ?: false
            val bgColor = if (isSelected) VKThemeHelper.resolveColor(R.attr.accent) else transparentColor
            root.setBackgroundColor(bgColor)
            view.setVisible(isSelected)
            // The callback receives the same selected state, so callers can adjust their own
            // views; a null item returns earlier without touching anything.
            callback?.invoke(isSelected)
        }

        fun setCallback(b: ((Boolean) -> Unit)?) {
            callback = b
        }

        companion object {
            /**
             * Resolved once from the application context and shared by all holders.
             */
            private val transparentColor: Int = AppContextHolder.context.getColorCompat(android.R.color.transparent)
        }

        init {
            view = LayoutInflater.from(root.context)
                    .inflate(R.layout.pick_done, root, false)
            root.addView(view)
        }
    }
}
