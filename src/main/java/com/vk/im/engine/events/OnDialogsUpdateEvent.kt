package com.vk.im.engine.events

import com.vk.im.engine.utils.collection.IntCollection

/** Dialogs whose cached data changed. */
class OnDialogsUpdateEvent(changerTag: Any?, val dialogIds: IntCollection) : Event(changerTag)
