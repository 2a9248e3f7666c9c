/*
 * Runs the search panel inside the sticker selection view. It binds the search field, the result
 * grid and the placeholder, then turns the field's query stream into sticker searches and GIF
 * loads. subscribeSearch publishes one shared query observable and fans it out to several
 * subscriptions. Each of them updates mSearchResult, mGifData and mSearchStarted and then calls
 * refreshList, which rebuilds the merged item list, gives it to the adapter and switches between
 * the sticker content and the search list. initSearchViews must run before subscribeSearch, and
 * onViewHidden disposes what subscribeSearch started.
 */
package com.vk.attachpicker.stickers.selection

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.vk.attachpicker.stickers.StickersRecyclerView
import com.vk.attachpicker.stickers.selection.f.SearchAdapter
import com.vk.attachpicker.stickers.selection.gfycat.GfycatUtils
import com.vk.attachpicker.stickers.selection.model.ClickableItem
import com.vk.attachpicker.stickers.selection.h.MergeList
import com.vk.core.dialogs.snackbar.VkSnackbar
import com.vk.core.extensions.addSafely
import com.vk.core.extensions.animateIn
import com.vk.core.extensions.animateOut
import com.vk.core.extensions.disposeSafely
import com.vk.core.extensions.isNotEmptyText
import com.vk.core.extensions.subscribeWithLogging
import com.vk.core.util.Screen
import com.vk.core.util.getActivity
import com.vk.core.utils.VoiceUtils
import com.vk.core.vc.KeyboardController
import com.vk.core.view.search.AnimStartSearchView
import com.vk.dto.stories.model.GifItem
import com.vk.dto.stories.model.GifWithQueryData
import com.vk.dto.stories.model.StickerType
import com.vk.log.L
import com.vk.navigation.ActivityResulter
import com.vk.stickers.StickerSearcher
import com.vk.stickers.Stickers
import com.vk.stories.clickable.StoryClickableController
import com.vtosters.lite.R
import com.vtosters.lite.VKActivity
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SelectionStickerSearchDelegate(
    private val baseView: SelectionStickerView
) {
    /**
     * Holds every subscription made in subscribeSearch; onViewHidden disposes them all at once.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set by loadGfycatTrending and disposed when the query becomes blank while GIF search is
     * enabled.
     */
    private var gfycatDisposable: Disposable? = null


    private var mAdapter: SearchAdapter? = null
    private var mSearcher: StickerSearcher? = null

    private var mSearchView: AnimStartSearchView? = null
    private var mRecyclerView: StickersRecyclerView? = null
    private var mPlaceholderView: View? = null
    /**
     * Makes applyTopMargin change the placeholder margin only once, whether the first call comes
     * from initSearchViews or from enterSearch.
     */
    private var marginAppled = false


    /**
     * Set by enterSearch and cleared by onSearchClosed; while it is true, exitSearch and the
     * cancel button leave the panel expanded.
     */
    private var mSearchOpen = false
    /**
     * Read only once, when subscribeSearch runs, so changing it afterwards does not add or remove
     * the GIF subscriptions.
     */
    private var mSearchAvailable = false

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Either SEARCH_MODE_NONE or SEARCH_MODE_FULL; the sticker search subscription passes queries
     * only in NONE.
     */
    private var mSearchMode = SEARCH_MODE_NONE

    /**
     * Removes itself after the first result it receives, so each voice request needs a new
     * registration in voiceButtonAction.
     */
    private val mActivityResulter = object : ActivityResulter {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            val text = VoiceUtils.getResult(requestCode, resultCode, data)
            if (text != null && text.isNotEmptyText()) {
                mSearchView?.setQuery(text)
            }
            (baseView.context.getActivity() as? VKActivity)?.removeActivityResulter(this)
        }
    }

    private var mSearchResult: StickerSearcher.Result? = null


    private var mGifData: GifWithQueryData? = null
    /**
     * True after the query is cleared or full mode starts. It selects the empty-state search hint
     * in buildItems and suppresses the scroll reset in refreshList and the logging in
     * scheduleSearchLog.
     */
    private var mSearchStarted = false

    private var mItems: List<Any> = listOf()

    /**
     * The debounce waits for 200 ms of quiet typing, and switchMap drops any search still running
     * when a newer query arrives. For example, typing "ca" and then "cat" within 200 ms runs a
     * single search for "cat".
     */
    private fun searchResults(obs: Observable<String>): Observable<StickerSearcher.Result> {
        return obs.debounce(200, TimeUnit.MILLISECONDS).switchMap { q -> mSearcher?.search(q) }
    }


    /**
     * showSearchView is true when the query is empty. In NONE mode that hides the list and shows
     * the sticker content and tabs; in every other case the list is shown and the content and tabs
     * are hidden.
     */
    private fun updateViewsVisibility(showSearchView: Boolean, empty: Boolean) {
        if (showSearchView && mSearchMode == SEARCH_MODE_NONE) {
            mPlaceholderView?.visibility = View.GONE
            baseView.contentView.animateIn(100L)
            mRecyclerView?.let { rv ->
                rv.animateOut(100L, 0L, Runnable {
                    // Posting defers setting GONE until after the fade-out callback has run, so
                    // the list disappears only once its animation ends.
                    this.mRecyclerView?.post {
                        mRecyclerView?.visibility = View.GONE
                    }
                })
            }
            if (baseView.tabsContainer.visibility != View.VISIBLE) {
                baseView.tabsContainer.animateIn(100L)
            }
        } else {
            mRecyclerView?.animateIn(100L, 0L, Runnable {
                // The placeholder is decided inside the animation callback, so it appears only
                // after the list has faded in.
                if (empty) {
                    mPlaceholderView?.visibility = View.VISIBLE
                } else {
                    mPlaceholderView?.visibility = View.GONE
                }
            })
            baseView.contentView.animateOut(100L)
            baseView.tabsContainer.visibility = View.GONE
        }
        // The keyboard is raised only when a query is present; an empty query just resets the
        // field's visual state.
        if (showSearchView) {
            mSearchView?.onQueryCleared()
        } else {
            mSearchView?.onQueryEntered()
            mSearchView?.showKeyboard()
        }
    }

    private fun backButtonAction() {
        exitSearch()
    }

    private fun cancelButtonAction() {
        mSearchView?.hideKeyboard()
        // Collapses only when the panel was not opened through enterSearch and full mode is off.
        if (!mSearchOpen && mSearchMode == SEARCH_MODE_NONE) {
            mSearchView?.collapse()
        }
    }

    private fun voiceButtonAction() {
        val activity = baseView.context.getActivity() as? VKActivity
        if (activity != null && VoiceUtils.isAvailable()) {
            // The resulter is registered before the voice activity starts so that its result is
            // delivered here.
            activity.addActivityResulter(mActivityResulter)
            VoiceUtils.startFromActivity(activity)
        } else {
            VkSnackbar.Builder(baseView.context).setMessage(R.string.not_available_functional).build().show()
        }
    }

    private fun loadGfycatTrending() {
        gfycatDisposable = GfycatUtils.loadTopGifs()
            .map { gifs -> GifWithQueryData("", gifs) }
            .doOnNext { }
            .subscribeOn(Schedulers.io())
            .subscribeWithLogging()
    }

    /**
     * The order is the sticker hint and stickers, then one GIF or search hint, then the GIFs.
     * Example: with 3 stickers, 2 GIFs and search not started, the list is hint, 3 stickers, GIF
     * hint, 2 GIFs, which is 7 items. With no data and mSearchStarted true, only the search hint
     * is shown, with its empty flag set.
     */
    private fun buildItems(): MergeList<Any> {
        val items = MergeList<Any>()
        val result = mSearchResult
        val stickerItems = result?.getStickers()
        val isEmpty = stickerItems?.isEmpty() ?: true
        if (!isEmpty) {
            items.addItem(createHintItem())
            items.addSublist(stickerItems as MutableList<Any>)
        }
        val gifs = mGifData?.gifStickers
        val noGifItems = gifs?.isEmpty() ?: true
        if (!noGifItems || mSearchStarted) {
            // The GIF hint is used only for results whose query is empty, as both top-GIF paths
            // create them with "", and only while search has not started.
            val hint = if (!mSearchStarted && mGifData?.query?.isEmpty() == true) {
                createGifSearchItem(mSearchStarted)
            } else {
                createSearchItem(mSearchStarted)
            }
            items.addItem(hint)
        }
        if (gifs != null && !gifs.isEmpty()) {
            items.addSublist(gifs as MutableList<Any>)
        }
        return items
    }

    private fun createSearchItem(
        empty: Boolean
    ): ClickableItem {
        return ClickableItem(
            R.string.clickable_search_sticker,
            empty
        )
    }

    private fun createGifSearchItem(
        empty: Boolean
    ): ClickableItem {
        return ClickableItem(
            R.string.clickable_search_gif,
            empty
        )
    }

    private fun createHintItem(): ClickableItem {
        return ClickableItem(
            R.string.clickable_search_sticker_hint,
            false
        )
    }

    private fun refreshList() {
        val items = buildItems()
        // mItems must be updated before updateEmptyState, which reads it to choose the
        // placeholder.
        mItems = items
        mAdapter?.setItems(mSearchView?.getQuery() ?: "", items)
        if (!mSearchStarted) {
            // The list is scrolled back to the top 200 ms later, only when there are no sticker
            // results and search has not started.
            if (mSearchResult == null || mSearchResult!!.isEmpty()) {
                mRecyclerView?.postDelayed(Runnable {
                    mRecyclerView?.scrollToPosition(0)
                }, 200)
            }
        }
        updateEmptyState()
    }

    private fun scheduleSearchLog() {
        if (baseView.openFrom == SelectionStickerView.OpenFrom.STORY) {
            // Clears every pending message on mainHandler, so within any 800 ms window only the
            // last query is reported.
            mainHandler.removeCallbacksAndMessages(null)

            val query = mSearchView?.getQuery() ?: ""
            val stickersRequestCount = mSearchResult?.getCount() ?: 0
            val sizeGif = mGifData?.gifStickers?.size ?: 0
            val current = mSearchMode

            // Only log while the search is not reset and something was actually searched
            val needLog = !mSearchStarted && (query.isNotEmptyText() || current == SEARCH_MODE_FULL)

            if (needLog) {
                mainHandler.postDelayed(StoryReportRunnable(query, current, stickersRequestCount, sizeGif), 800)
            }
        }
    }

    private fun updateEmptyState() {
        // The adapter's stored query is used here, not the field text, so visibility follows what
        // was last passed to setItems.
        val query = mAdapter?.getQuery()
        updateViewsVisibility(query.isNullOrEmpty(), mItems.isEmpty())
    }

    fun enterSearch(behaviorHeight: Int) {
        // The argument 3 is passed to the behavior as it stands.
        baseView.behavior.setState(3)

        applyTopMargin(behaviorHeight)

        // In NONE mode the keyboard waits 250 ms; in full mode it opens at once.
        baseView.postDelayed(Runnable {
            mSearchView?.showKeyboard()
        }, if (mSearchMode == SEARCH_MODE_NONE) {
            250
        } else {
            0
        })
        mSearchOpen = true
    }

    private fun applyTopMargin(behaviorHeight: Int) {
        // Worked example: with a screen height of 2000 px and behaviorHeight of 800 px, the centre
        // offset is (2000 - 800) / 2 = 600. At density 3 the 48 dp panel is 144 px, so the top
        // margin becomes 456. Heights of 100 dp or less change nothing and leave the flag unset.
        if (!marginAppled && behaviorHeight > Screen.dp(100)) {
            val screenHeight = Screen.height()
            val newTopMargin = (screenHeight - behaviorHeight) / 2
            val searchPanelHeight = Screen.dp(48)
            val placeHolderLp = mPlaceholderView?.layoutParams as? ViewGroup.MarginLayoutParams

            placeHolderLp?.topMargin = newTopMargin - searchPanelHeight

            marginAppled = true
        }
    }

    fun getBaseView() = baseView

    fun setGifSearchEnabled(enabled: Boolean) {
        mSearchAvailable = enabled
    }

    fun clearQuery() {
        mSearchView?.clearQuery()
    }

    fun exitSearch() {
        // The order matters: the mode is reset before refreshList, so the empty query shows the
        // sticker content again.
        mSearchMode = SEARCH_MODE_NONE
        mSearchView?.hideKeyboard()
        mSearchView?.clearQuery()
        if (!mSearchOpen) {
            mSearchView?.collapse()
        }
        refreshList()
    }

    fun startSearchMode() {
        mSearchMode = SEARCH_MODE_FULL
        // The keyboard is hidden only when the adapter has no items to show.
        if (mAdapter?.getItemCount() == 0) {
            mSearchView?.hideKeyboard()
        }
        mSearchStarted = true
        refreshList()
    }

    fun initSearchViews() {
        mSearchView = baseView.findViewById(R.id.search_panel)
        mRecyclerView = baseView.findViewById(R.id.search_recycler)
        mPlaceholderView = baseView.findViewById(R.id.search_placeholder)

        mSearchView?.setBackButtonAction(::backButtonAction)
        mSearchView?.setVoiceButtonAction(::voiceButtonAction)
        mSearchView?.setCancelButtonAction(::cancelButtonAction)

        // The adapter exists only if the recycler view was found, and subscribeSearch refuses to
        // run without it.
        mAdapter = mRecyclerView?.let { SearchAdapter(baseView.listener, baseView.openFrom, it) }

        val searchLayoutManager = baseView.createLayoutManager(mRecyclerView)
        mRecyclerView?.setHasFixedSize(false)
        searchLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Falls back to a span of 1 when there is no adapter.
                return mAdapter?.getSpanSize(position, searchLayoutManager) ?: 1
            }
        })
        mRecyclerView?.adapter = mAdapter

        mSearcher = Stickers.getSearcher()

        mSearchView?.addTextWatcher(SearchTextWatcher())
        // This applies the margin now only if the reported keyboard height is above 100 dp;
        // otherwise enterSearch tries again with the behavior height.
        applyTopMargin(KeyboardController.getKeyboardHeight(-1))
        loadGfycatTrending()
    }

    fun isFullSearchMode(): Boolean {
        return mSearchMode == SEARCH_MODE_FULL
    }

    fun isRecyclerVisible(): Boolean {
        return mRecyclerView?.visibility == View.VISIBLE
    }

    fun isSearchAvailable(): Boolean {
        return true
    }

    fun onClose() {
        // If the query is still non-empty after clearing, this returns early and exitSearch is
        // skipped.
        clearQuery()
        val query = mSearchView?.getQuery()
        if (query != null && query.isNotEmpty()) {
            return
        }
        exitSearch()
    }

    fun onSearchClosed() {
        val query = mSearchView?.getQuery()
        if (query?.isEmpty() == true) {
            if (mSearchMode == SEARCH_MODE_NONE) {
                mSearchView?.clearQuery()
                // The collapse waits 250 ms and only happens when the query is empty and the mode
                // is NONE.
                baseView.postDelayed(Runnable { mSearchView?.collapse() }, 250)
            }
        }
        mSearchOpen = false
    }

    fun onViewHidden() {
        disposables.disposeSafely()
        (baseView.context.getActivity() as? VKActivity)?.removeActivityResulter(mActivityResulter)
    }

    fun pauseSearch() {
        mSearchView?.pause()
    }

    fun subscribeSearch() {

        if (mSearcher == null || mAdapter == null) {
            L.e("Can't initialize searcher for search of stickers")
            mSearchView?.visibility = View.GONE
            return
        }


        // publish shares one upstream between all the subscriptions below; nothing is emitted
        // until connect is called at the end.
        val searchObservable = mSearchView?.getQueryObservable()?.publish()
        if (searchObservable != null) {
            val gifSearchEnabled = mSearchAvailable && StoryClickableController.isStickerAvailable(StickerType.GIF)
            // The mode check is made at emission time, so queries typed in full mode never reach
            // the sticker searcher.
            disposables.addSafely(searchResults(searchObservable.filter { t -> t.isNotEmptyText() && mSearchMode == 0 })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        mSearchResult = it
                        refreshList()
                        // Search logging is scheduled only from here, when GIF search is off.
                        if (!gifSearchEnabled) {
                            scheduleSearchLog()
                        }
                    },
                    { t ->
                        L.e("Error after search", t)
                    }))
            // Every query emission, including an empty one, reloads the top GIFs in FULL mode or
            // yields an empty list otherwise. switchMap cancels the previous load. Each result
            // replaces the sticker results with an empty result and sets mSearchStarted to false.
            disposables.addSafely(searchObservable.filter { true }.switchMap { q ->
                if (mSearchMode == SEARCH_MODE_FULL) {
                    GfycatUtils.loadTopGifs()
                } else Observable.just(emptyList<GifItem>())
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ topGifs ->
                    mGifData = GifWithQueryData("", topGifs)
                    mSearchResult = StickerSearcher.Result.empty()
                    mSearchStarted = false
                    refreshList()
                }, { e ->
                    L.e("Error after on resume (get top gifs failed)", e)
                })
            )

            if (gifSearchEnabled) {
                // GIF searches wait 100 ms of quiet; on an error the previous mGifData is emitted
                // again, so the stream stays alive.
                disposables.addSafely(searchObservable.filter { q -> q.isNotEmptyText() }
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .switchMap { q ->
                        GfycatUtils.search(q)
                            .map(QueryGifMapper(q))
                            .onErrorReturn { e ->
                                L.e("Error after search gfycat", e)
                                mGifData
                            }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        if ((mSearchView?.getQuery() ?: "").isNotEmptyText()) {
                            mGifData = result
                            mSearchStarted = false
                            refreshList()
                        }
                    }, { e ->
                        L.e("Error after search gfycat", e)
                    }))
                // On a blank query the trending load is cancelled and the data is cleared, but
                // only when sticker results were present. mSearchStarted is then set to true.
                disposables.addSafely(searchObservable.filter { q -> !q.isNotEmptyText() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ _ ->
                        gfycatDisposable?.dispose()
                        val result = mSearchResult
                        if (result != null && !result.isEmpty()) {
                            mSearchResult = StickerSearcher.Result.empty()
                            mGifData = GifWithQueryData.EMPTY
                        }
                        mSearchStarted = true
                        refreshList()
                    }, { e ->
                        L.e("Error after clearing", e)
                    }))
            }
            // Connecting last ensures every subscriber above receives the first query.
            disposables.addSafely(searchObservable.connect())
        }
    }

    /**
     * The two search modes held in mSearchMode; the sticker search filter compares against the
     * literal 0, which is SEARCH_MODE_NONE.
     */
    companion object {

        private const val SEARCH_MODE_NONE = 0
        private const val SEARCH_MODE_FULL = 1
    }
}
