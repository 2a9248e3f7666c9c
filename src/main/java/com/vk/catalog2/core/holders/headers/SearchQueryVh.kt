/*
 * Puts a MilkshakeSearchView into an inflated container and wires its listeners and a debounced
 * stream of query changes. `createView` must run first: until then `searchView` and `root` are
 * null, and the other methods do nothing. The subscription from `listen` lives in `queries`.
 * `resetSearch` may swap it for a fresh one, and `release` disposes it.
 */
package com.vk.catalog2.core.holders.headers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.StringRes
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.core.util.Screen
import com.vk.core.view.search.MilkshakeSearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A search field: each query typed (after a short pause) goes to [onQueryChanged], the search key
 * of the keyboard sends the query to [onQuerySubmitted], the back arrow calls [onBack] and the
 * voice button [onVoiceSearch]; [onParamsClick], where given, opens the search's parameters from the
 * field's parameters button.
 */
class SearchQueryVh(
    @StringRes private val hint: Int,
    private val onQueryChanged: (String) -> Unit,
    private val onBack: () -> Boolean,
    private val onVoiceSearch: () -> Unit,
    private val onParamsClick: (() -> Unit)? = null,
    private val onQuerySubmitted: ((String) -> Unit)? = null
) : CatalogSearchQueryViewHolder {

    /**
     * Set only in `createView`, so `setQuery`, `resetSearch`, `applyTabletMode` and
     * `updateSearchState` do nothing before the view exists.
     */
    override var searchView: MilkshakeSearchView? = null
        private set
    /**
     * The whole inflated container, not just the search view, so `hide` and `show` also hide or
     * show the container around the field.
     */
    private var root: View? = null
    /**
     * The current subscription. It is replaced by a silent `resetSearch` and disposed in
     * `release`.
     */
    private var queries: Disposable? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_search_query_view, parent, false) as ViewGroup
        val search = MilkshakeSearchView(inflater.context)
        search.setHint(hint)
        search.setOnBackClickListener { onBack() }
        search.setVoiceInputEnabled(true)
        search.setOnVoiceInputListener { onVoiceSearch() }
        // With no params callback, no params listener is set on the field.
        onParamsClick?.let { click -> search.setOnParamsClickListener(click) }
        // Returns true only for the keyboard's search action, which is then consumed even when
        // `onQuerySubmitted` is null. Any other action returns false, so the TextView's default
        // handling goes on.
        search.findViewById<TextView>(android.R.id.edit).setOnEditorActionListener { _, action, _ ->
            (action == EditorInfo.IME_ACTION_SEARCH).also { if (it) onQuerySubmitted?.invoke(search.query) }
        }
        view.addView(search, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        queries = listen(search)
        searchView = search
        root = view
        return view
    }

    /**
     * `distinctUntilChanged` drops a debounced text equal to the last one delivered, e.g. "cat",
     * then "cats", then "cat" again gives three calls, but "cat" twice gives one. Delivery is
     * moved to the main thread before `onQueryChanged`.
     */
    private fun listen(search: MilkshakeSearchView): Disposable = search.observeQueryChangeEvents(QUERY_DELAY_MS, false)
        .map { it.text().toString() }
        .distinctUntilChanged()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { onQueryChanged(it) }

    override fun bind(block: UIBlock) = Unit

    override fun release() {
        queries?.dispose()
        queries = null
    }

    override fun setQuery(query: String) {
        searchView?.query = query
    }

    override fun resetSearch(notify: Boolean, focus: Boolean) {
        val search = searchView ?: return
        // The changes come debounced, after the reset: a silent one stops listening while the field is cleared.
        if (!notify) queries?.dispose()
        // With `notify`, the empty text comes out of the debounce about 300 ms later and goes to
        // `onQueryChanged`, unless the last delivered text was already empty.
        search.query = ""
        // The new subscription starts with a fresh `distinctUntilChanged`, so the next typed query
        // is delivered even if it equals the last one sent before the reset.
        if (!notify) queries = listen(search)
        if (focus) search.showKeyboard() else search.collapse()
    }

    override fun applyTabletMode() {
        // The same 56 dp pad on both sides, turned into pixels by `Screen.dp`.
        searchView?.setSearchPaddings(Screen.dp(TABLET_PADDING_DP), Screen.dp(TABLET_PADDING_DP))
    }

    override fun updateSearchState(active: Boolean, hasParams: Boolean) {
        // The highlight needs both flags: an active search with default parameters is not
        // highlighted.
        searchView?.setHighlight(active && hasParams)
    }

    override fun hide() {
        // GONE rather than INVISIBLE, so the field also gives up its room in the layout.
        root?.visibility = View.GONE
    }

    override fun show() {
        root?.visibility = View.VISIBLE
    }

    companion object {
        private const val QUERY_DELAY_MS = 300L
        private const val TABLET_PADDING_DP = 56
    }
}
