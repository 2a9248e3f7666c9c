package com.vk.im.engine.models.messages

/** The server's counts of unread dialogs, message requests and business notifications. */
data class MsgCounters(val unread: Int, val requests: Int, val businessNotify: Int)
