package com.vk.im.engine.internal.api_commands.messages

import com.vk.im.engine.internal.api_commands.ImApiCmd

/** messages.sendMessageEvent: sends a button's event to the bot; the answer is the event's id. */
class SendBotBtnEventApiCmd(private val event: MsgBotBtnSendEventApiCmd) : ImApiCmd<String>("messages.sendMessageEvent", true) {

    /**
     * The params come wholly from the event's variant. This command always awaits the network.
     */
    override fun params() = event.params()

    /**
     * The event id is kept as text, whatever its JSON type.
     */
    override fun parse(response: Any) = response.toString()
}
