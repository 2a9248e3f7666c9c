/*
 * What the author-page presenter needs from its screen: the author header, the list states, and a
 * pagination helper attached to the list.
 */
package com.vk.articles.authorpage;

import core.ui.mvp.BaseScreenViewContract;

import com.vk.common.i.RecyclerItem;
import com.vk.dto.articles.Article;
import com.vk.dto.articles.ArticleAuthor;
import com.vk.lists.PaginationHelper;
import com.vk.lists.PaginationHelper.Builder;

import java.util.List;

/**
 * View side of the author page, driven by ArticleAuthorPageContract.
 */
public interface ArticleAuthorPageViewContract extends BaseScreenViewContract<ArticleAuthorPageContract> {
    /**
     * subscribed sets the follow button's text and decides which way a tap goes.
     */
    void showAuthorInfo(ArticleAuthor item, boolean subscribed);

    void setRefreshing(boolean refreshing);

    void showItems(List<? extends RecyclerItem> items);

    /**
     * The fragment compares its row count with the author's article count.
     */
    boolean hasMoreData();

    void showLoading();

    void showLoadError(Throwable error);

    void showRefreshError(Throwable error);

    /**
     * The presenter passes a configured builder, and the view attaches it to its list and returns
     * the helper.
     */
    PaginationHelper createPaginationHelper(Builder builder);

    /**
     * Three independent flags: progress, control visibility, and whether subscribe can be tapped.
     */
    void updateControls(boolean showProgress, boolean showControls, boolean enableSubscriptionButton);

    /**
     * The fragment opens it as a new article page.
     */
    void showArticle(Article article);
}
