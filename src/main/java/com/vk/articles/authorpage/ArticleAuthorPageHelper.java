package com.vk.articles.authorpage;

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
}
