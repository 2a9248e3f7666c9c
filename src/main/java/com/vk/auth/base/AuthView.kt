/*
 * What a presenter may show or lock on its sign-in screen: dialogs, errors, titles, progress and
 * the controls' lock.
 */
package com.vk.auth.base

interface AuthView {

    /**
     * The negative button and the cancel action are optional.
     */
    fun showDialog(
        title: String?,
        message: String?,
        positive: String?,
        onPositive: (() -> Unit)?,
        negative: String? = null,
        onNegative: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    )

    fun showError(message: String)

    fun showSubtitle(subtitle: String)

    fun showTitle(title: String)

    fun setProgressVisible(visible: Boolean)

    /**
     * Locks the controls while a request runs.
     */
    fun setUiLocked(locked: Boolean)
}
