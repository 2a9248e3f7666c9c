package com.vk.im.engine.internal.storage.models

import com.vk.im.engine.models.dialogs.DialogsFilter

/** A dialog count of one filter as the server gave it, for the user it was read for. */
data class DialogsCountStorageModel(val filter: DialogsFilter, val count: Int, val ownerId: Int)
