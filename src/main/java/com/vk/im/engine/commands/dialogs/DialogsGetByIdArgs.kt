package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.models.Source
import com.vk.im.engine.utils.collection.IntCollection

/** Which dialogs to get, and from where (no source: the cache). */
data class DialogsGetByIdArgs(
    val ids: IntCollection,
    val source: Source?,
    val awaitNetwork: Boolean,
    val changerTag: Any?
)
