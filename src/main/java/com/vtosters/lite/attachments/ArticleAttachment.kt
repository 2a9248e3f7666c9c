package com.vtosters.lite.attachments

import com.vk.core.serialize.Serializer
import com.vk.dto.articles.Article
import com.vk.dto.common.Attachment

/**
 * An article attached to a post or shown by a discover block. Equal when the articles are.
 */
class ArticleAttachment(@JvmField val article: Article) : Attachment() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(article)
    }

    override fun equals(other: Any?) = other is ArticleAttachment && other.article == article

    override fun hashCode() = article.hashCode()

    override fun toString() = "article${article.ownerId}_${article.id}"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ArticleAttachment> {
            override fun createFromSerializer(s: Serializer) =
                ArticleAttachment(s.readStreamParcelable<Article>(Article::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<ArticleAttachment>(size)
        }
    }
}
