/*
 * Defines the contract for an article author page. It covers the current sort type, author URL and
 * data, article count, pagination offset, refresh and title. The nested holder forwards lifecycle
 * and back-press calls to BaseScreenContract.DefaultImpls, so implementers can pass themselves as
 * $this to get the base behavior.
 */
package com.vk.articles.authorpage;

import core.ui.mvp.BaseScreenContract;

import com.vk.dto.articles.ArticleAuthor;

public interface ArticleAuthorPageContract extends BaseScreenContract {

    ArticleAuthorPageSortType getSortType();

    void setSortType(ArticleAuthorPageSortType type);

    String getAuthorUrl();

    ArticleAuthor getAuthor();

    /**
     * Returns a boxed Integer, so the value may be null and callers should not unbox it blindly.
     */
    Integer getArticleCount();

    /**
     * Takes a boxed Integer, so null can be passed.
     */
    void setPaginationOffset(Integer offset);

    void refresh();

    void setTitle(String newTitle);

    // Default method bodies, delegated to BaseScreenContract
    public final static class ArticleAuthorPageContractDefaults {
        /**
         * Maps onto onBackPressed despite the different name, and its boolean result passes
         * through unchanged.
         */
        public static boolean handleBackPressed(ArticleAuthorPageContract $this) {
            return BaseScreenContract.DefaultImpls.onBackPressed($this);
        }

        public static void onPause(ArticleAuthorPageContract $this) {
            BaseScreenContract.DefaultImpls.onPause($this);
        }

        public static void onStop(ArticleAuthorPageContract $this) {
            BaseScreenContract.DefaultImpls.onStop($this);
        }

        public static void onDestroy(ArticleAuthorPageContract $this) {
            BaseScreenContract.DefaultImpls.onDestroy($this);
        }

        public static void onDestroyView(ArticleAuthorPageContract $this) {
            BaseScreenContract.DefaultImpls.onDestroyView($this);
        }

        public static void onStart(ArticleAuthorPageContract $this) {
            BaseScreenContract.DefaultImpls.onStart($this);
        }
    }
}
