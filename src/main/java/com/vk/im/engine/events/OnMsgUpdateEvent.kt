/*
 * Event naming one message by its dialog id and local id.
 */
package com.vk.im.engine.events

class OnMsgUpdateEvent(changerTag: Any?, val dialogId: Int, val msgLocalId: Int) : Event(changerTag)
