package com.vk.im.engine.models

/** The state of a message request: a dialog that a stranger began. */
enum class MsgRequestStatus {
    /**
     * The status a Dialog has unless it is set otherwise.
     */
    NONE,
    PENDING,
    ACCEPTED,
    REJECTED
}
