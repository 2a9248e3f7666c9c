package com.vk.im.engine.models.conversations

/** A bot keyboard button; a Loadable one shows a spinner while its event goes to the bot. */
open class BotButton(val buttonId: String, val action: Action) {

    class Action(val payload: String)

    class Loadable(buttonId: String, action: Action, var isLoading: Boolean = false) : BotButton(buttonId, action)

    /**
     * A Loadable also comes back as a plain BotButton. BotKeyboard.copy keeps its loading flag.
     */
    open fun copy() = BotButton(buttonId, action)
}
