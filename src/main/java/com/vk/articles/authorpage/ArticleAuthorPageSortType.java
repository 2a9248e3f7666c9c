/*
 * Lists the two author-page sort orders, each with a numeric id and a name resource id. Only the
 * resource id has a getter.
 */
package com.vk.articles.authorpage;

public enum ArticleAuthorPageSortType {

    DATE(0, 2131886338),
    VIEWS(1, 2131886337);


    private final int id;
    private final int nameResId;


    private ArticleAuthorPageSortType(int id, int nameResId) {
        this.id = id;
        this.nameResId = nameResId;
    }

    public final int getNameResId() {
        return nameResId;
    }
}
