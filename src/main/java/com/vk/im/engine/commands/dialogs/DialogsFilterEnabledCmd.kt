package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsFilter

/**
 * Whether the user has the folder of this filter. MAIN and UNREAD always; requests and business
 * notifications once the server has counted them for this user (CACHE reads only the cache).
 */
data class DialogsFilterEnabledCmd(
    private val filter: DialogsFilter,
    private val source: Source,
    private val isAwaitNetwork: Boolean,
    private val changerTag: Any?
) : BaseImEngineCmd<EntityValue<Boolean>>() {

    override fun execute(env: ImEnvironment): EntityValue<Boolean> {
        // These two folders exist for every user, so nothing is looked up.
        if (filter == DialogsFilter.MAIN || filter == DialogsFilter.UNREAD) return EntityValue(true)
        // Any source other than CACHE refreshes the count from the network first, so the model
        // read below is current.
        if (source != Source.CACHE) env.runCmd(this, DialogsCountGetCmd(filter, Source.NETWORK, isAwaitNetwork))
        val model = env.storageManager.dialogs.history.getModel(filter)
        val currentUserId = env.storageManager.system.currentUserId
        // True once a model is stored. The result is flagged stale when there is no model or the
        // model belongs to another user.
        return EntityValue(model != null, model == null || model.ownerId != currentUserId)
    }
}
