package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.models.Source
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogsFilter

/** A page of the dialog list: up to limit dialogs below weight (from the top: Weight.top()). */
data class DialogsHistoryGetArgs(
    val weight: Weight = Weight.top(),
    val filter: DialogsFilter = DialogsFilter.MAIN,
    val limit: Int = 20,
    val source: Source = Source.CACHE,
    val isAwaitNetwork: Boolean = false,
    val changerTag: Any? = null
)
