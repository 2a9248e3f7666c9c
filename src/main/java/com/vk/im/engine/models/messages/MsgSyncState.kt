/*
 * The send state of a message; Msg defaults to DONE.
 */
package com.vk.im.engine.models.messages

enum class MsgSyncState {
    DONE,
    SENDING,
    ERROR
}
