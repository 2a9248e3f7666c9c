/*
 * Suggests dialogs by reading the top of the cached MAIN dialog list.
 */
package com.vk.im.engine.commands.contacts

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetArgs
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetByCacheHelper
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsHistory

/** Dialogs to suggest: the top of the cached dialog list. */
data class HintDialogsGetCmd(
    private val limit: Int,
    private val source: Source?,
    private val awaitNetwork: Boolean,
    private val changerTag: Any? = null
) : BaseImEngineCmd<DialogsHistory>() {

    /**
     * Only limit and changerTag reach the args, so the page starts at Weight.top() in the MAIN
     * filter and is read from the cache.
     */
    override fun execute(env: ImEnvironment): DialogsHistory =
        DialogsHistoryGetByCacheHelper.load(env, DialogsHistoryGetArgs(limit = limit, changerTag = changerTag))
}
