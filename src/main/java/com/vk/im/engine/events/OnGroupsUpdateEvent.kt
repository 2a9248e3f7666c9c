/*
 * Event listing the ids of communities whose cached data changed.
 */
package com.vk.im.engine.events

import com.vk.im.engine.utils.collection.IntCollection

class OnGroupsUpdateEvent(changerTag: Any?, val groupIds: IntCollection) : Event(changerTag)
