/*
 * onCreate reads the article and its owner from the arguments, and onCreateView builds the toolbar
 * and takes the page view from WebCachePreloader. onViewCreated shows the owner at once, then
 * replaces article and owner with the server's copy when it arrives. The toolbar, follow button
 * and web view are kept as fields so that later answers and presenter calls can update them.
 * onDestroyView releases them, which is why every use checks them for null.
 */
package com.vk.articles

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.vk.api.articles.ArticlesGetByLink
import com.vk.api.fave.FaveAddArticle
import com.vk.articles.authorpage.ui.ArticleAuthorPageFragment
import com.vk.articles.preload.QueryParameters
import com.vk.articles.preload.WebCachePreloader
import com.vk.audioipc.core.ApplicationPlayerHelper
import com.vk.core.fragments.BaseFragment
import com.vk.dto.articles.Article
import com.vk.dto.newsfeed.Owner
import com.vk.navigation.Navigator
import com.vtosters.lite.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject

/**
 * An article's page in the article web view (the preloaded one when the preloader has it), under a
 * toolbar with the author's name and a follow button. The article is fetched again by its link
 * (articles.getByLink) for its author's current follow state; an article that the server no longer
 * has is told in a toast. While the page shows, it hears the app's player (ArticlePlayerListener).
 */
class ArticleFragment : BaseFragment(), ArticleViewContract {
    /**
     * Made together with the fragment; it starts watching poll events in onViewCreated and is told
     * when the view is destroyed.
     */
    private val presenter = ArticlePresenter(this)
    /**
     * Starts as the parceled article and may be replaced by the copy fetched by link.
     */
    var article: Article? = null
        private set
    /**
     * Null hides the follow button; the old value is kept when the fetched article has no owner.
     */
    var owner: Owner? = null
        private set
    /**
     * Null when the article has no URL, and again after onDestroyView.
     */
    var webView: ArticleWebView? = null
        private set
    var subscribeButton: TextView? = null
        private set
    private var toolbar: Toolbar? = null
    private var playerListener: ArticlePlayerListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this argument, article and owner stay null: there is no page view, no follow
        // button and no title.
        article = arguments?.getParcelable(KEY_ARTICLE)
        owner = article?.owner
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val bar = Toolbar(context).also { toolbar = it }
        // The author's name opens the author's page.
        bar.setOnClickListener { owner?.let { ArticleAuthorPageFragment.Builder(it.uid, it.name).go(context) } }
        val subscribe = ToolbarSubscribeAction(this)
        subscribeButton = TextView(context).apply {
            // Raw pixel padding, not dp.
            setPadding(24, 0, 24, 0)
            setOnClickListener { subscribe(it) }
        }
        // Gravity END puts the follow button at the toolbar's far edge.
        bar.addView(subscribeButton, Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.END))
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val url = article?.url
        if (url != null) {
            // Without passed parameters the page uses a fresh QueryParameters.
            val params = arguments?.getParcelable(KEY_PARAMS) ?: QueryParameters()
            arguments?.getString(KEY_TRACK_CODE)?.let { params.withTrackCode(it) }
            // One test sets both preloader flags, so exactly one of them is true.
            val full = Article.isFullArticleUrl(url)
            // The preloader may hand back a view that still sits in another parent. The next line
            // detaches it, because adding a view that already has a parent throws.
            val view = WebCachePreloader.takeArticleView(context, url, full, !full, params)
            (view.parent as? ViewGroup)?.removeView(view)
            webView = view
            // The listener is added only when a player exists, and onDestroyView removes the same
            // one.
            playerListener = ArticlePlayerListener(view).also { ApplicationPlayerHelper.getPlayer()?.addListener(it) }
            // A height of 0 with weight 1 lets the page fill all the height below the toolbar.
            root.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the parceled owner before the network answer, so the toolbar is not empty
        // meanwhile.
        showOwner()
        presenter.observePollEvents()
        // With no URL there is nothing to fetch again.
        val url = article?.url ?: return
        addDisposable(ArticlesGetByLink(url).toUiObservable().subscribe({ list ->
            val fresh = list.firstOrNull()
            // An empty answer leaves the page as it is; errors go to ThrowableLogConsumer.
            if (fresh != null && isCurrentArticle(article)) {
                article = fresh
                // The previous owner stays when the fresh copy has none.
                owner = fresh.owner ?: owner
                showOwner()
            }
        }, ThrowableLogConsumer))
    }

    override fun onDestroyView() {
        // The presenter goes first. The player listener is then removed before the web view is
        // destroyed, so no player event reaches a destroyed page.
        presenter.onDestroyView()
        playerListener?.let { ApplicationPlayerHelper.getPlayer()?.removeListener(it) }
        playerListener = null
        webView?.destroy()
        // The fragment can outlive its view, so every view reference is dropped here.
        webView = null
        subscribeButton = null
        toolbar = null
        super.onDestroyView()
    }

    /** The page hears the app's events (a poll voted elsewhere) through its event bridge. */
    override fun trackEvent(event: String, data: JSONObject) {
        // Nothing happens while no page view exists.
        webView?.sendEvent(event, data)
    }

    /**
     * Results are delivered on the main thread, where views may be touched.
     */
    override fun <T> applyScheduler(observable: Observable<T>): Observable<T> =
        observable.observeOn(AndroidSchedulers.mainThread())

    /**
     * Compares with Article's equals; a null article never matches.
     */
    fun isCurrentArticle(article: Article?): Boolean = article != null && article == this.article

    /** The follow button says what a tap does: follow the author, or stop following. */
    fun updateSubscribeState(subscribed: Boolean) {
        subscribeButton?.setText(if (subscribed) R.string.unfollow else R.string.follow)
    }

    /** Asks whether to save the article to the bookmarks; onConfirm runs on OK. */
    fun showConfirmation(onConfirm: (DialogInterface) -> Unit) {
        // requireContext throws when the fragment is not attached. The dialog closes itself on
        // either button.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.article_fave_confirm)
            .setPositiveButton(R.string.ok) { dialog, _ -> onConfirm(dialog) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Tells the user that the confirmed action is done. */
    fun confirmAction(context: Context) {
        Toast.makeText(context, R.string.article_fave_saved, Toast.LENGTH_SHORT).show()
    }

    /** Saves the article to the bookmarks (fave.addArticle); a failure is told in a toast. */
    fun applyArticleAction(article: Article) {
        // The track code from the arguments goes along; a success needs no further action.
        addDisposable(FaveAddArticle(article.url, article.accessKey, arguments?.getString(KEY_TRACK_CODE), "article")
            .toUiObservable().subscribe({}, { e ->
                ThrowableLogConsumer.accept(e)
                // The fragment may be detached by the time the error arrives, hence the context
                // check. An error without a message shows its toString.
                context?.let { Toast.makeText(it, e.message ?: e.toString(), Toast.LENGTH_SHORT).show() }
            }))
    }

    private fun showOwner() {
        // Falls back to the article's title when no owner is known.
        toolbar?.title = owner?.name ?: article?.title
        subscribeButton?.visibility = if (owner != null) View.VISIBLE else View.GONE
        // An unknown owner counts as not followed.
        updateSubscribeState(owner?.isSubscribed ?: false)
    }

    /**
     * Fills the arguments that onCreate and onCreateView read back under the same keys.
     */
    class Builder(article: Article, params: QueryParameters?, trackCode: String?) : Navigator(ArticleFragment::class.java) {
        init {
            args.putParcelable(KEY_ARTICLE, article)
            // Null params are left out, so onCreateView falls back to default parameters.
            params?.let { args.putParcelable(KEY_PARAMS, it) }
            args.putString(KEY_TRACK_CODE, trackCode)
        }
    }

    companion object {
        private const val KEY_ARTICLE = "article"
        private const val KEY_PARAMS = "query_params"
        private const val KEY_TRACK_CODE = "track_code"

        /**
         * Returns whatever Navigator.go returns for the built fragment.
         */
        @JvmStatic
        @JvmOverloads
        fun open(context: Context, article: Article, params: QueryParameters? = null, trackCode: String? = null): Boolean =
            Builder(article, params, trackCode).go(context)
    }
}
