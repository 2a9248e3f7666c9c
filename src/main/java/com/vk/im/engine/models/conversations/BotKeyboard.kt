/*
 * Holds a keyboard's buttons; two position types name a button by id within a message or a dialog,
 * and findButton returns the first match or null.
 */
package com.vk.im.engine.models.conversations

/** A bot's keyboard, of a message or of a dialog. */
class BotKeyboard(val buttons: List<BotButton>) {

    data class MsgButtonPosition(val msgId: Int, val buttonId: String) : BotButtonPosition

    data class DialogButtonPosition(val dialogId: Int, val buttonId: String) : BotButtonPosition

    fun findButton(buttonId: String) = buttons.firstOrNull { it.buttonId == buttonId }

    /**
     * Loadable buttons are rebuilt so they keep isLoading, which the inherited BotButton.copy
     * would lose.
     */
    fun copy() = BotKeyboard(buttons.map { if (it is BotButton.Loadable) BotButton.Loadable(it.buttonId, it.action, it.isLoading) else it.copy() })
}
