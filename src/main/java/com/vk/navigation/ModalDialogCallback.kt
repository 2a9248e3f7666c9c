package com.vk.navigation

/** Hears the end of a modal dialog that a bridge shows. */
interface ModalDialogCallback {
    /**
     * Carries no result; a caller that needs one tracks it itself.
     */
    fun onDismiss()
}
