/*
 * Extends Msg with the text, attaches and bot keyboard of a written message. findButton looks a
 * button up by the position's buttonId and returns null when there is no keyboard or no such
 * button.
 */
package com.vk.im.engine.models.messages

import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.conversations.BotButton
import com.vk.im.engine.models.conversations.BotKeyboard

/** A message that someone wrote, with its text, attaches and bot keyboard. */
class MsgFromUser(
    localId: Int = 0,
    vkId: Int = 0,
    dialogId: Int = 0,
    time: Long = 0,
    syncState: MsgSyncState = MsgSyncState.DONE,
    var text: String = "",
    var attaches: MutableList<Attach> = mutableListOf(),
    var keyboard: BotKeyboard? = null,
    var conversationMessageId: Int = 0,
    var removed: Boolean = false
) : Msg(localId, vkId, dialogId, time, syncState) {

    fun isRemoved() = removed

    fun findButton(position: BotKeyboard.MsgButtonPosition): BotButton? = keyboard?.findButton(position.buttonId)
}
