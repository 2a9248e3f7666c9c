/*
 * Adds a subscribe prompt to the paginated list view, alongside its loading, content, error and
 * empty states. The prompt is added once in initView and starts hidden. Every state-switching
 * override hides it again, so it is visible only after updateSubscribeState and only until the
 * next list, loading, refresh, error or empty transition. The subscription callback is passed on
 * to the prompt, which calls it when its button is tapped.
 */
package com.vk.articles.authorpage.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.vk.core.util.Screen
import com.vk.extensions.hide
import com.vk.lists.AbstractErrorView
import com.vk.lists.DefaultErrorView
import com.vk.lists.EmptyViewConfiguration
import com.vk.lists.ErrorViewConfiguration
import com.vk.lists.RecyclerPaginatedView
import com.vtosters.lite.R

class ArticleAuthorPageRecyclerPaginatedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RecyclerPaginatedView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Shared top offset for the subscribe prompt, the empty view and the error view, applied
         * through createLayoutParams.
         */
        private val TOP_MARGIN = Screen.dp(48)
    }

    /**
     * Assigned in initView. Reading it before initView has run, including through the
     * toggleSubscription setter, throws UninitializedPropertyAccessException.
     */
    private lateinit var subscribeView: ArticleAuthorSubscribeView

    override fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        super.initView(context, attrs, defStyleAttr)
        subscribeView = ArticleAuthorSubscribeView(context)
        subscribeView.layoutParams = createLayoutParams()
        // Starts hidden, so the prompt stays off screen until updateSubscribeState shows it.
        subscribeView.hide()
        addView(subscribeView)
    }

    /**
     * Wraps its content, centers horizontally and sits at the top with a 48dp margin. The empty,
     * error and subscribe views all use these params, so all three appear in the same spot.
     */
    override fun createLayoutParams(): ViewGroup.LayoutParams {
        return FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP or Gravity.CENTER_HORIZONTAL
        ).apply {
            topMargin = TOP_MARGIN
        }
    }

    override fun createEmptyView(context: Context, attrs: AttributeSet?): View {
        val root = LayoutInflater.from(context)
                .inflate(R.layout.article_autor_recycler_paginated_view, this, false)
        root.layoutParams = createLayoutParams()
        return root
    }

    override fun showList() {
        // Each show override hides the prompt before delegating, so any of these state changes
        // takes it off screen.
        subscribeView.hide()
        super.showList()
    }

    override fun showLoading() {
        subscribeView.hide()
        super.showLoading()
    }

    override fun showRefreshing() {
        subscribeView.hide()
        super.showRefreshing()
    }

    override fun showProgress() {
        subscribeView.hide()
        super.showProgress()
    }

    override fun showBottomLoading() {
        subscribeView.hide()
        super.showBottomLoading()
    }

    override fun showError(e: Throwable?, configuration: ErrorViewConfiguration?) {
        subscribeView.hide()
        super.showError(e, configuration)
    }

    override fun showEmpty(configuration: EmptyViewConfiguration?) {
        subscribeView.hide()
        super.showEmpty(configuration)
    }

    override fun createErrorView(context: Context, attrs: AttributeSet?): AbstractErrorView {
        val errorView = DefaultErrorView(context)
        errorView.layoutParams = createLayoutParams()
        return errorView
    }

    /**
     * The setter passes the value to the prompt, which calls it on taps. The field keeps the last
     * value for reads.
     */
    var toggleSubscription: (() -> Unit)? = null
        set(value) {
            subscribeView.toggleSubscription = value
            field = value
        }

    /**
     * isShortLabel picks the shorter title text. isSubscribed picks the button's text, color,
     * background and icon in ArticleAuthorSubscribeView.updateSubscriptionState.
     */
    fun updateSubscribeState(isShortLabel: Boolean, isSubscribed: Boolean) {
        // Switch the state views so that the subscribe view is the one shown
        switchViews(1, subscribeView, loadingView, contentView, errorView, emptyView)

        subscribeView.updateSubscriptionState(isShortLabel, isSubscribed)
    }
}
