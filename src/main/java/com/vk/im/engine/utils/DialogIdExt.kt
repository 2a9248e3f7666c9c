/*
 * Three spellings of one test: a dialog id above 2000000000 is a chat.
 */
package com.vk.im.engine.utils

fun isChatDialogId(dialogId: Int) = dialogId > ImDialogsUtils.CHAT_ID_OFFSET

fun isChat(dialogId: Int) = isChatDialogId(dialogId)

val Int.isChat: Boolean
    @JvmName("isChatId") get() = isChatDialogId(this)
