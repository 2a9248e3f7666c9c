/*
 * Wraps an Article as an attachment that also carries a local bookmark flag. serializeTo writes
 * the flag after the article, and CREATOR reads both back in that same order, so the two must
 * change together.
 */
package com.vtosters.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.articles.Article
import com.vk.dto.common.Attachment
import com.vk.dto.fave.Favable

/**
 * An article attached to a post, or saved in the bookmarks. Equal when the articles are.
 */
class ArticleAttachment(val article: Article) : Attachment(), Favable {
    private var faved = false

    /**
     * Falls back to the base title when the article has none.
     */
    override val title: String get() = article.title ?: super.title

    override fun isFaved() = faved

    override fun setFaved(favorite: Boolean) {
        faved = favorite
    }

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(article)
        s.writeBoolean(faved)
    }

    /**
     * The bookmark flag plays no part in equality, so two wrappers of the same article stay equal
     * even if only one is faved.
     */
    override fun equals(other: Any?) = other is ArticleAttachment && other.article == article

    override fun hashCode() = article.hashCode()

    /**
     * For example, owner 5 and id 7 give article5_7.
     */
    override fun toString() = "article${article.ownerId}_${article.id}"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ArticleAttachment> {
            override fun createFromSerializer(s: Serializer) =
                ArticleAttachment(s.readStreamParcelable<Article>(Article::class.java.classLoader)!!).apply { faved = s.readBoolean() }

            override fun newArray(size: Int) = arrayOfNulls<ArticleAttachment>(size)
        }
    }
}
