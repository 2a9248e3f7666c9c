package com.vk.articles.authorpage.ui

import android.view.MenuItem
import android.view.MenuItem.OnMenuItemClickListener
import androidx.appcompat.widget.Toolbar
import com.vk.articles.authorpage.ArticleAuthorPageHelper
import com.vk.sharing.Sharing

internal class ToolbarMenuItemClickListener (
    private val toolbar: Toolbar,
    private val fragment: ArticleAuthorPageFragment
) : OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val presenter = fragment.presenter
        val oid = presenter?.authorUrl
        var shareUrl = oid?.let(ArticleAuthorPageHelper.instance::getAuthorUrl)
        // When the presenter is missing or the author URL cannot be resolved, the URL is rebuilt
        // from the author's id instead; shareUrl stays null only if that also fails.
        if (presenter == null || oid == null || shareUrl == null) {
            shareUrl = fragment.presenter
                ?.author
                ?.let { ArticleAuthorPageHelper.instance.getAuthorUrl(it.getOwnerId()) }
        }
        Sharing.from(toolbar.context)
            .share(shareUrl)
        // Always consumes the click, whichever menu item it was.
        return true
    }
}
