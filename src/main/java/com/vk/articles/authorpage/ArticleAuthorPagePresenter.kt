/*
 * The view builds the PaginationHelper in onCreate. The helper asks reload for the first page and
 * loadNext for later ones, and hands each stream to onNewData. onNewData subscribes, stores the
 * author and the total, grows items and tells the view. A new order or a refresh starts again from
 * offset 0, and onDestroy detaches the helper and drops pending requests.
 */
package com.vk.articles.authorpage

import com.vk.api.articles.ArticlesGetOwnerPublished
import com.vk.common.i.RecyclerItem
import com.vk.dto.articles.Article
import com.vk.dto.articles.ArticleAuthor
import com.vk.dto.articles.ArticleListContainer
import com.vk.lists.PaginationHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The author page: the author (articles.getOwnerPublished gives it with each page) and the
 * author's articles page by page, in the chosen order.
 */
class ArticleAuthorPagePresenter(private val view: ArticleAuthorPageViewContract, private val ownerId: Int) :
    ArticleAuthorPageContract, PaginationHelper.DataProvider<ArticleListContainer> {

    /** One article row of the list. */
    class ArticleItem(val article: Article) : RecyclerItem() {
        /**
         * Every row has the same view type.
         */
        override fun getViewType() = 0

        /**
         * Stable ids come from the article's numeric id.
         */
        override fun getItemId() = article.numericId
    }

    /**
     * Cleared on every new first page and in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Grows one page at a time and is emptied only when a new first page arrives.
     */
    private val items = ArrayList<ArticleItem>()
    private var sortType = ArticleAuthorPageSortType.DATE
    private var author: ArticleAuthor? = null
    /**
     * Null until the first page arrives.
     */
    private var articleCount: Int? = null
    /**
     * Read only in onCreate, so setPaginationOffset must come before onCreate to take effect.
     */
    private var offset: Int? = null
    private var helper: PaginationHelper? = null
    /** The page's title until the author arrives (the author's name as the article gave it). */
    var pageTitle: String? = null
        private set

    override fun onCreate() {
        // Pages of 20 articles, starting at the stored offset or at 0.
        helper = view.createPaginationHelper(PaginationHelper.createWithOffset(this).setPageSize(PAGE_SIZE).setStartOffset(offset ?: 0))
    }

    override fun onDestroy() {
        helper?.detach()
        disposables.clear()
    }

    override fun getSortType() = sortType

    override fun setSortType(type: ArticleAuthorPageSortType) {
        // Picking the current order again loads nothing.
        if (type != sortType) {
            sortType = type
            refresh()
        }
    }

    /** The author's domain (its link is vk.com/@domain). */
    override fun getAuthorUrl(): String? = author?.domain

    override fun getAuthor() = author

    override fun getArticleCount() = articleCount

    override fun setPaginationOffset(offset: Int?) {
        this.offset = offset
    }

    override fun refresh() {
        // The view shows refreshing before the helper reloads.
        view.setRefreshing(true)
        helper?.reload(true)
    }

    override fun setTitle(newTitle: String) {
        // Only stored here; the fragment reads pageTitle when it builds its toolbar.
        pageTitle = newTitle
    }

    // Pages are answered on the main thread, so the list holds a page before its state is shown.
    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<ArticleListContainer> =
        ArticlesGetOwnerPublished(ownerId, 0, helper.pageSize, sortType).toObservable().observeOn(AndroidSchedulers.mainThread())

    /**
     * The helper passes the offset: after a first page of 20, it asks for articles 20 to 39.
     */
    override fun loadNext(offset: Int, helper: PaginationHelper): Observable<ArticleListContainer> =
        ArticlesGetOwnerPublished(ownerId, offset, helper.pageSize, sortType).toObservable().observeOn(AndroidSchedulers.mainThread())

    override fun onNewData(observable: Observable<ArticleListContainer>?, isReload: Boolean, helper: PaginationHelper) {
        observable ?: return
        // The full loading state shows only when nothing is listed yet, so a refresh keeps the
        // current rows visible.
        if (isReload && items.isEmpty()) view.showLoading()
        // A new first page (another order, a refresh) replaces any page still on its way.
        if (isReload) disposables.clear()
        disposables.add(observable.subscribe({ page ->
            val author = page.articleAuthor
            this.author = author
            articleCount = page.articles.total()
            // With a total of 45, the helper stops after the pages at offsets 0, 20 and 40.
            helper.setTotalCount(page.articles.total())
            // Only a first page clears the list, so later pages append.
            if (isReload) items.clear()
            page.articles.mapTo(items) { ArticleItem(it) }
            view.setRefreshing(false)
            view.showAuthorInfo(author, author.owner.isSubscribed)
            // The follow button stays enabled unless the owner is closed and a request to follow
            // is already pending.
            view.updateControls(false, true, author.isOwnerAccessible() || !author.isSubscribeRequested)
            view.showItems(items)
        }, { e ->
            view.setRefreshing(false)
            // items still holds the old rows here, since they are cleared only on success. With
            // rows shown the refresh error is used; otherwise the load error takes the list's
            // place.
            if (isReload && items.isNotEmpty()) view.showRefreshError(e) else view.showLoadError(e)
        }))
    }

    companion object {
        private const val PAGE_SIZE = 20
    }
}
