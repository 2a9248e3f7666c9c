/*
 * Hosts a music search screen made of a search field wrapped around SearchQueryVh and a results
 * holder whose section presenter loads pages from the given audio search request factory. Text
 * typed in the field, voice results from onActivityResult and outside calls to search all end in
 * searchResults.onQueryChanged, and query and sourceId are the state they share. The field view is
 * created and attached only when appBarSearch is set, and createView must run before anything is
 * shown. Touches on the results store the latest query as a suggestion.
 */
package com.vk.catalog2.core.holders.music

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.appbar.AppBarLayout
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.api.SearchRequestFactory
import com.vk.catalog2.core.api.music.CatalogGetAudioSearchRequestFactory
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.containers.VerticalListVh
import com.vk.catalog2.core.holders.headers.CatalogSearchQueryViewHolder
import com.vk.catalog2.core.holders.headers.MilkshakeSearchQueryVh
import com.vk.catalog2.core.holders.headers.SearchQueryVh
import com.vk.catalog2.core.presenters.CatalogReorderingPresenter
import com.vk.catalog2.core.presenters.CatalogSectionPresenter
import com.vk.catalog2.core.y.d.SearchResultsVh
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ToastUtils
import com.vk.core.utils.VoiceUtils
import com.vk.lists.PaginationHelper
import com.vk.music.suggestions.MusicSuggestionModel

class MusicSearchCatalogVh(
    fragment: FragmentImpl,
    config: CatalogConfiguration,
    entryParams: CatalogEntryPointParams,
    requestFactory: CatalogGetAudioSearchRequestFactory,
    private val appBarSearch: Boolean,
    private val suggestions: MusicSuggestionModel,
    @LayoutRes layoutRes: Int
) : CatalogViewHolder, CatalogScrollableViewHolder, View.OnTouchListener {

    /**
     * Assigned in init. Its callbacks read searchResults, which is already initialized because
     * property initializers run in declaration order.
     */
    private val searchQuery: CatalogSearchQueryViewHolder
    private val searchResults =
        buildSearchResults(
            config,
            requestFactory,
            entryParams,
            layoutRes
        )

    /**
     * Last query taken from the field or from search(). onTouch saves it as a suggestion.
     */
    private var query: String = ""
    /**
     * Source restriction set only by search(). Text typed in the field is sent with whatever value
     * was last stored here.
     */
    private var sourceId: String? = null

    companion object {

        /**
         * The one section presenter instance drives the pagination helper, the vertical list and
         * SearchResultsVh, so paging and list content come from the same source.
         */
        private fun buildSearchResults(
            config: CatalogConfiguration,
            requestFactory: SearchRequestFactory,
            entryParams: CatalogEntryPointParams,
            @LayoutRes layoutRes: Int
        ): SearchResultsVh {

            val sectionPresenter =
                CatalogSectionPresenter(
                    requestFactory,
                    config.responseTransformer,
                    entryParams,
                    CatalogReorderingPresenter(entryParams.commandsBus),
                    false,
                    null
                )

            return SearchResultsVh(
                requestFactory = requestFactory,
                sectionPresenter = sectionPresenter,
                listVh = VerticalListVh(
                    config,
                    PaginationHelper.createWithStartFrom(sectionPresenter),
                    sectionPresenter,
                    entryParams,
                    layoutId = layoutRes
                ),
                alwaysReload = true
            )
        }
    }

    init {
        searchQuery = MilkshakeSearchQueryVh(
            SearchQueryVh(
                StringResources.music_hint_search,
                {
                    // Text changes are ignored while the fragment is not resumed, so both query
                    // and the results keep their last values.
                    if (fragment.isResumed) {
                        query = it
                        searchResults.onQueryChanged(it, sourceId)
                    }
                },
                {
                    // Closes the screen and returns true to report the event as handled.
                    fragment.finish()
                    true
                },
                {
                    // Starts voice input when it is available. Its result comes back through
                    // onActivityResult.
                    if (VoiceUtils.isAvailable()) {
                        VoiceUtils.startFromFragment(fragment)
                    } else {
                        ToastUtils.showToast(StringResources.voice_search_unavailable)
                    }
                },
                null,
                {
                    // Unlike the first callback, this one passes no source id, skips the resumed
                    // check and leaves query unchanged.
                    searchResults.onQueryChanged(it)
                }
            )
        )
    }

    override fun scrollToTop() {
        searchResults.scrollToTop()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, saved: Bundle?): View {

        val view = inflater.inflate(LayoutIds.catalog_friends_layout, container, false)

        // Without app bar search the field view is never created or attached, although searchQuery
        // still exists and gets released.
        if (appBarSearch) {
            val appBar = view.findViewById<AppBarLayout>(ViewIds.vk_app_bar)
            appBar.addView(searchQuery.createView(inflater, container, saved))
        }
        (view as ViewGroup).addView(searchResults.createView(inflater, view, saved))

        with (searchResults) {
            setOnTouchListener(this@MusicSearchCatalogVh)
        }

        // Posted to a later message so the newly built view is already in the window when the
        // keyboard is requested.
        view.post {
            searchQuery.searchView?.showKeyboard()
        }

        return view
    }

    override fun release() {
        searchResults.release()
        searchQuery.release()
    }

    /**
     * A null result means the returned activity result was not a voice result, so nothing is
     * searched.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val voice = VoiceUtils.getResult(requestCode, resultCode, data)
        if (voice != null) {
            search(voice, null)
        }
    }

    override fun bind(block: UIBlock) {
        searchResults.bind(block)
    }

    /**
     * sourceId is stored before setQuery because the field's text callback reads it. Without app
     * bar search, the results are updated directly.
     */
    fun search(query: String, onlyIn: String?) {
        this.query = query
        this.sourceId = onlyIn
        if (appBarSearch) {
            searchQuery.setQuery(query)
        } else {
            searchResults.onQueryChanged(query, onlyIn)
        }
    }

    /**
     * Returns false so the touch is not consumed and the results still scroll and take clicks.
     * Every touch event, not only taps, calls addSuggestion.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        suggestions.addSuggestion(query)
        return false
    }
}
