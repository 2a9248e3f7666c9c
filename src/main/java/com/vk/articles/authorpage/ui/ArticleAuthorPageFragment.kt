/*
 * onCreate makes the presenter from the owner id and title in the arguments, and onCreateView
 * builds the header, menu and paginated list. Only then does onViewCreated start the presenter,
 * because its pagination helper needs the list. The presenter calls back into the view methods
 * below to fill the header, rows and list state. showAuthorInfo stores the follow state that
 * toggleSubscription and the prompt read, and onDestroyView stops the presenter before dropping
 * the view references.
 */
package com.vk.articles.authorpage.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.base.BooleanApiRequest
import com.vk.articles.ArticleFragment
import com.vk.articles.authorpage.ArticleAuthorPageContract
import com.vk.articles.authorpage.ArticleAuthorPageViewContract
import com.vk.articles.authorpage.ArticleAuthorPagePresenter
import com.vk.articles.authorpage.ArticleAuthorPageSortType
import com.vk.common.i.RecyclerItem
import com.vk.common.subscribe.SubscribeHelper
import com.vk.core.fragments.BaseFragment
import com.vk.dto.articles.Article
import com.vk.dto.articles.ArticleAuthor
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.SimpleAdapter
import com.vk.lists.buildAndAttach
import com.vk.navigation.Navigator
import com.vtosters.lite.R

/**
 * An author's page: the author's name and followers with a follow button, the author's articles
 * (a tap opens one) in the order the toolbar's menu picks, and sharing of the author's link. A
 * closed author whom the user does not follow shows the subscribe prompt instead of the list.
 */
class ArticleAuthorPageFragment : BaseFragment(), ArticleAuthorPageViewContract {
    /**
     * Set in onCreate, so it exists before any view is built.
     */
    var presenter: ArticleAuthorPageContract? = null
        private set
    private var toolbar: Toolbar? = null
    private var nameView: TextView? = null
    private var followersView: TextView? = null
    private var subscribeButton: TextView? = null
    private var listView: ArticleAuthorPageRecyclerPaginatedView? = null
    private val adapter = ArticlesAdapter()
    /**
     * The last follow state from showAuthorInfo; false until the first page arrives.
     */
    private var subscribed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing owner id becomes 0. The title is stored before onCreateView reads it.
        presenter = ArticleAuthorPagePresenter(this, arguments?.getInt(KEY_OWNER_ID) ?: 0).also { p ->
            arguments?.getString(KEY_TITLE)?.let { p.setTitle(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val bar = Toolbar(context).also { toolbar = it }
        // pageTitle exists only on the concrete presenter, hence the cast; showAuthorInfo later
        // replaces it with the real name.
        bar.title = (presenter as? ArticleAuthorPagePresenter)?.pageTitle
        bar.menu.add(R.string.share).setOnMenuItemClickListener(ToolbarMenuItemClickListener(bar, this))
        // One menu item per sort type, in declaration order; picking the current one reloads
        // nothing.
        for (type in ArticleAuthorPageSortType.values()) {
            // Returning true consumes the click.
            bar.menu.add(type.nameResId).setOnMenuItemClickListener { presenter?.setSortType(type); true }
        }
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        nameView = TextView(context).also { root.addView(it) }
        followersView = TextView(context).also { root.addView(it) }
        subscribeButton = TextView(context).apply {
            // Raw pixel padding.
            setPadding(0, 16, 0, 16)
            setOnClickListener { toggleSubscription(it) }
            root.addView(this)
        }
        val list = ArticleAuthorPageRecyclerPaginatedView(context).apply { id = R.id.list }
        list.setAdapter(adapter)
        // The list's own action passes the list as its anchor, so it never takes the header
        // button's branch.
        list.toggleSubscription = { toggleSubscription(list) }
        // Whatever state the list takes, a closed author not followed shows the subscribe prompt instead.
        list.setUiStateCallbacks(object : AbstractPaginatedView.UiStateCallbacks() {
            override fun onShowList() = showSubscribePrompt()

            override fun onShowEmpty() = showSubscribePrompt()
        })
        listView = list
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        // Until the first page: progress shows, the header is hidden and the follow button is
        // disabled.
        updateControls(true, false, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here rather than in onCreate, because createPaginationHelper needs listView.
        presenter?.onCreate()
    }

    override fun onDestroyView() {
        // Goes first, so the helper detaches while the list still exists.
        presenter?.onDestroy()
        listView = null
        toolbar = null
        nameView = null
        followersView = null
        subscribeButton = null
        super.onDestroyView()
    }

    /** Follows the author, or stops following (the button's popup or the prompt asked first); the page loads again. */
    private fun toggleSubscription(anchor: View) {
        // Nothing happens before the author is known.
        val id = presenter?.author?.getOwnerId() ?: return
        // Every path reloads the page, whatever the result.
        val reload: (Boolean) -> Unit = { presenter?.refresh() }
        when {
            // When not following, or when the header button is tapped, SubscribeHelper gets the
            // current state.
            !subscribed || anchor === subscribeButton -> SubscribeHelper.subscribe(anchor, id, subscribed, "article_author_page", null, reload, reload)
            // From the list's prompt while following, a negative id goes to the group call with
            // its sign flipped, so -42 leaves group 42. A user id goes to friends.delete instead,
            // and its failure is ignored.
            id < 0 -> SubscribeHelper.unsubscribeInBackForGroup(anchor.context, -id, reload)
            else -> addDisposable(BooleanApiRequest("friends.delete").param("user_id", id).toUiObservable().subscribe({ reload(it) }, {}))
        }
    }

    override fun showAuthorInfo(item: ArticleAuthor, subscribed: Boolean) {
        // Stored for toggleSubscription and the subscribe prompt.
        this.subscribed = subscribed
        // The real name replaces the title passed in.
        toolbar?.title = item.getName()
        nameView?.text = item.getName()
        // The plural form follows the follower count.
        followersView?.text = resources.getQuantityString(R.plurals.followers_count, item.subscribersCount, item.subscribersCount)
        subscribeButton?.setText(if (subscribed) R.string.unfollow else R.string.follow)
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Only turning refreshing on is handled; the list leaves that state when it shows rows,
        // the empty state or an error.
        if (refreshing) listView?.showRefreshing()
    }

    override fun showItems(items: List<RecyclerItem>) {
        // Only article rows are kept.
        adapter.setItems(items.filterIsInstance<ArticleAuthorPagePresenter.ArticleItem>().map { it.article })
        // Either call fires the state callbacks, which may then show the prompt.
        if (items.isEmpty()) listView?.showEmpty(null) else listView?.showList()
    }

    private fun showSubscribePrompt() {
        val author = presenter?.author ?: return
        // Only for an author whose page is closed.
        if (!author.isOwnerAccessible()) listView?.updateSubscribeState(false, subscribed)
    }

    /**
     * With 20 rows of 45 articles this is true. Before the first page the count is null, taken as
     * 0, so it is false.
     */
    override fun hasMoreData(): Boolean = adapter.itemCount < (presenter?.articleCount ?: 0)

    override fun showLoading() {
        listView?.showLoading()
    }

    override fun showLoadError(error: Throwable) {
        listView?.showError(error, null)
    }

    override fun showRefreshError(error: Throwable) {
        listView?.showBottomError()
    }

    override fun createPaginationHelper(builder: PaginationHelper.Builder): PaginationHelper =
        builder.buildAndAttach(listView!!)

    override fun updateControls(showProgress: Boolean, showControls: Boolean, enableSubscriptionButton: Boolean) {
        // false does not hide the progress; the list's later states replace it.
        if (showProgress) listView?.showLoading()
        val visibility = if (showControls) View.VISIBLE else View.GONE
        nameView?.visibility = visibility
        followersView?.visibility = visibility
        subscribeButton?.visibility = visibility
        // The enabled state is set apart from visibility.
        subscribeButton?.isEnabled = enableSubscriptionButton
    }

    override fun showArticle(article: Article) {
        // Opened without query parameters or a track code.
        ArticleFragment.open(requireContext(), article)
    }

    /** The articles' rows: the title and the views; a tap opens the article. */
    private inner class ArticlesAdapter : SimpleAdapter<Article, RecyclerView.ViewHolder>() {
        /**
         * Each row is a plain TextView that fills the width.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                setPadding(0, 24, 0, 24)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val article = getItemAt(position)
            (holder.itemView as TextView).text = article.title
            // Set on every bind, so a recycled row opens the article it now shows.
            holder.itemView.setOnClickListener { showArticle(article) }
        }
    }

    class Builder(ownerId: Int, title: String?) : Navigator(ArticleAuthorPageFragment::class.java) {
        init {
            // Read back in onCreate under the same keys.
            args.putInt(KEY_OWNER_ID, ownerId)
            args.putString(KEY_TITLE, title)
        }
    }

    companion object {
        private const val KEY_OWNER_ID = "owner_id"
        private const val KEY_TITLE = "title"
    }
}
