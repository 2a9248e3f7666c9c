package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.conversations.BotKeyboard

/** A dialog (conversation) as the cache keeps it. */
data class Dialog(
    val id: Int,
    var title: String = "",
    var avatar: ImageList = ImageList(),
    var unreadCount: Int = 0,
    var requestStatus: MsgRequestStatus = MsgRequestStatus.NONE,
    var lastMsgVkId: Int = 0,
    var weight: Weight = Weight.min(),
    var keyboard: BotKeyboard? = null,
    var barHidden: Boolean = false,
    var businessNotifyInfoVisible: Boolean = false
)
