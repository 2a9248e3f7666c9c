package com.vk.im.engine.events

import com.vk.im.engine.models.Weight

/** A page of the dialog list came from the network (count dialogs from weight down; 0: no more). */
class OnDialogsHistoryRefreshEvent(changerTag: Any?, val weight: Weight?, val count: Int) : Event(changerTag)
