/*
 * On click, asks the fragment for confirmation; once confirmed, runs confirmAction and applies the
 * action to the current article, if any.
 */
package com.vk.articles

import android.view.View

internal class ControlsClickListener(
    private val fragment: ArticleFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.showConfirmation { _ ->
            fragment.confirmAction(v.context)
            val article = fragment.article
            if (article != null) {
                fragment.applyArticleAction(article)
            }
        }
    }
}
