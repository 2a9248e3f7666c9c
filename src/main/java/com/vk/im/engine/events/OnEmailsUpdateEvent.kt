/*
 * Event listing the ids of emails whose cached data changed.
 */
package com.vk.im.engine.events

import com.vk.im.engine.utils.collection.IntCollection

class OnEmailsUpdateEvent(changerTag: Any?, val emailIds: IntCollection) : Event(changerTag)
