package com.vk.im.engine.models.dialogs

/** A dialog as the server's list of conversations gives it. */
class DialogApiModel(val dialog: Dialog) {
    /**
     * Always the wrapped dialog's id; there is no separate field.
     */
    val id: Int
        get() = dialog.id
}
