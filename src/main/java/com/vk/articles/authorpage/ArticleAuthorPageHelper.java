/*
 * Builds author page URLs and adds a sort context to article query parameters. One shared instance
 * is kept in a static field for the URL methods, while withSortParam is static and needs no
 * instance.
 */
package com.vk.articles.authorpage;

import com.vk.articles.preload.QueryParameters;

import kotlin.NoWhenBranchMatchedException;

public final class ArticleAuthorPageHelper {
    public static final ArticleAuthorPageHelper instance = new ArticleAuthorPageHelper();

    private ArticleAuthorPageHelper() {
    }

    public final String getAuthorUrl(String domain) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://vk.com/@");
        builder.append(domain);
        return builder.toString();
    }

    public final String getAuthorUrl(int ownerId) {
        return getAuthorUrl(String.valueOf(ownerId));
    }

    public static final QueryParameters withSortParam(QueryParameters params, ArticleAuthorPageSortType sortType) {
        String context;
        // A null sortType makes this enum switch throw NullPointerException.
        switch (sortType) {
            case DATE:
                context = "author_page_date";
                break;
            case VIEWS:
                context = "author_page_views";
                break;
            // Not reached with the two current constants. A new constant without its own case
            // would throw here.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return params.withParam("context", context);
    }
}
