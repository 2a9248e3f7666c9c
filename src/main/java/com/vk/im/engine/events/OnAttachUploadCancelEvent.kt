/*
 * Event about the attach with this local id; its changerTag is always null.
 */
package com.vk.im.engine.events

class OnAttachUploadCancelEvent(val attachLocalId: Int) : Event(null)
