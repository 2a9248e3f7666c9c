package com.vk.im.engine.models.messages

/**
 * A message of a dialog. localId is the engine's own id; vkId the server's, 0 while unsent;
 * sortId orders the messages (the server id, or the send time for unsent ones).
 */
open class Msg(
    var localId: Int = 0,
    var vkId: Int = 0,
    var dialogId: Int = 0,
    var time: Long = 0,
    var syncState: MsgSyncState = MsgSyncState.DONE
) {
    /**
     * Any vkId of 0 or below sorts by time. For example, vkId 42 gives 42, while vkId 0 with time
     * 1700 gives 1700.
     */
    val sortId: Long
        get() = if (vkId > 0) vkId.toLong() else time
}
