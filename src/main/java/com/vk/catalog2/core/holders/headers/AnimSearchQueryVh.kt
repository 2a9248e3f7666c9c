package com.vk.catalog2.core.holders.headers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.view.search.MilkshakeSearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A search field under a catalog's toolbar that starts the search when it is tapped
 * ([onSearchIconClicked]); while the screen is in search mode each query typed (after a short
 * pause) goes to [onQueryChanged]. The back arrow calls [onBack], the voice button [onVoiceSearch].
 */
class AnimSearchQueryVh(
    private val onSearchIconClicked: () -> Unit,
    private val onBack: () -> Boolean,
    private val onVoiceSearch: () -> Unit,
    private val onQueryChanged: (String) -> Unit
) : CatalogViewHolder {

    private var searchView: MilkshakeSearchView? = null
    private var queries: Disposable? = null
    /**
     * The field starts outside search mode: typed queries are dropped, and a tap or focus starts
     * the search instead.
     */
    private var searchMode = false

    /** Null until the view is created. */
    fun searchView(): MilkshakeSearchView? = searchView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_search_query_view, parent, false) as ViewGroup
        val search = MilkshakeSearchView(inflater.context)
        search.setHint(StringResources.abc_search_hint)
        search.setOnBackClickListener { onBack() }
        search.setOnVoiceInputListener { onVoiceSearch() }
        val edit = search.findViewById<TextView>(android.R.id.edit)
        // Typing or tapping into the field outside search mode starts the search.
        edit.setOnFocusChangeListener { _, focused -> if (focused && !searchMode && search.isEnabled) onSearchIconClicked() }
        edit.setOnClickListener { if (!searchMode && search.isEnabled) onSearchIconClicked() }
        view.addView(search, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // A query arrives 300 ms after the last change. With no distinctUntilChanged, the same
        // text can arrive twice. searchMode is checked on delivery, so a query that arrives after
        // the mode ends is dropped.
        queries = search.observeQueryChangeEvents(QUERY_DELAY_MS, false)
            .map { it.text().toString() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { if (searchMode) onQueryChanged(it) }
        searchView = search
        return view
    }

    /** In search mode the field keeps the focus; out of it the field lets the focus go. */
    fun setSearchMode(active: Boolean) {
        // Setting the same mode again is ignored, so expand and collapse run only on a change.
        if (searchMode == active) return
        searchMode = active
        // Before createView only the flag is stored. createView does not apply it, so the field
        // stays collapsed until the mode changes again.
        val search = searchView ?: return
        if (active) search.expand() else search.collapse()
    }

    override fun bind(block: UIBlock) = Unit

    override fun release() {
        // createView subscribes again, so each created view needs one release.
        queries?.dispose()
        queries = null
    }

    companion object {
        private const val QUERY_DELAY_MS = 300L
    }
}
