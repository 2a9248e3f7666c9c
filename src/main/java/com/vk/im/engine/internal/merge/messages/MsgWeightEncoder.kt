package com.vk.im.engine.internal.merge.messages

import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.messages.Msg

/**
 * Matches the weight that a dialog page gives from its last message: the sortId, not the server
 * id.
 */
object MsgWeightEncoder {
    /** The weight that a dialog gets from its last message. */
    fun encode(msg: Msg) = Weight(msg.sortId)
}
