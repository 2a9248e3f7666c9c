/*
 * Defines the categories saved items are filtered by, each pairing a content type with a title
 * string resource. The companion filters the entries by visibility and maps a type id string back
 * to a category, falling back to ALL.
 */
package com.vk.fave.entities

import androidx.annotation.StringRes
import com.vkontakte.android.R

/**
 * type is null only for ALL.
 */
enum class FaveCategory constructor(val type: FaveContentType?, @StringRes val titleId: Int) {

    ALL(
            null,
            R.string.fave_post_all
    ),
    PEOPLE(
            FaveSearchType.FAVE_PEOPLE,
            R.string.fave_post_people
    ),
    COMMUNITY(
            FaveSearchType.FAVE_COMMUNITY,
            R.string.fave_post_community
    ),
    POST(
            FaveType.POST,
            R.string.fave_post_title
    ),
    ARTICLE(
            FaveType.ARTICLE,
            R.string.fave_post_article
    ),
    LINK(
            FaveType.LINK,
            R.string.fave_post_link
    ),
    PODCAST(
            FaveType.PODCAST,
            R.string.fave_post_podcast
    ),
    VIDEO(
            FaveType.VIDEO,
            R.string.fave_post_video
    ),
    NARRATIVE(
            FaveType.NARRATIVE,
            R.string.fave_post_narrative
    ),
    PRODUCT(
            FaveType.PRODUCT,
            R.string.fave_post_product
    );

    companion object {
        fun getVisibleCategories(): Array<FaveCategory> {
            // filter keeps declaration order, so ALL stays first in the result.
            return values().filter { isVisible(it) }.toTypedArray()
        }

        // Every category is currently shown.
        private fun isVisible(category: FaveCategory): Boolean {
            return true
        }

        fun findByType(type: String?): FaveCategory {
            // Only the input is lowercased, so a stored id with capitals never matches. A null
            // input matches ALL, since both sides are null. An unknown id also returns ALL.
            return getVisibleCategories().firstOrNull { it.type?.id == type?.toLowerCase() } ?: ALL
        }
    }
}
