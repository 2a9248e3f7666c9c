/*
 * Holds the text and display flags for an empty placeholder. By default, bottom padding is zero
 * and the top divider is shown.
 */
package com.vk.fave.entities

data class FaveEmpty(
    val title: String?,
    val description: String?,
    val paddingBottom: Int = 0,
    val showClearBtn: Boolean,
    val showTopDivider: Boolean = true
)
