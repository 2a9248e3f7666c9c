package com.vk.im.engine.internal.merge.dialogs

import com.vk.im.engine.ImEnvironment

/**
 * mergeHiddenDialog stores an empty dialog first when the id is not stored yet.
 */
object DialogMergeUtils {
    /** The dialog's conversation bar is hidden. */
    fun mergeHiddenDialog(env: ImEnvironment, dialogId: Int) = env.storageManager.dialogs.update(dialogId) { it.barHidden = true }
}
