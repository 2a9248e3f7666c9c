package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsFilter

data class DialogsCountTotalCmd(
        private val filters: Collection<DialogsFilter>,
        private val excludeDisabled: Boolean,
        private val source: Source,
        private val isAwaitNetwork: Boolean,
        private val changerTag: Any?)
    : BaseImEngineCmd<EntityValue<Int>>() {

    /**
     * Sums the counts over all filters. A null count adds 0, and needsNetwork is set if any filter
     * needs the network. An empty collection gives 0 with no network needed.
     */
    override fun execute(env: ImEnvironment): EntityValue<Int> {
        var sum = 0
        var needsNetwork = false
        for (filter in filters) {
            val count = countFilter(env, filter)
            sum += count.value ?: 0
            if (count.needsNetwork) needsNetwork = true
        }
        return EntityValue(sum, needsNetwork)
    }

    private fun countFilter(env: ImEnvironment, filter: DialogsFilter): EntityValue<Int> {
        // Each nested command runs with this command as its parent.
        val enabledInfo = env.runCmd(this, DialogsFilterEnabledCmd(filter, source, isAwaitNetwork, changerTag))
        val isEnabled = enabledInfo.value ?: false
        val isEnabledCacheRelevant = !enabledInfo.isPartial && !enabledInfo.needsNetwork
        if (!isEnabled && excludeDisabled) {
            // An excluded disabled filter counts as 0. It needs the network when the enabled flag
            // is partial or itself needs the network.
            val needsNetwork = !isEnabledCacheRelevant
            return EntityValue(0, needsNetwork)
        }
        val countInfo = env.runCmd(this, DialogsCountGetCmd(filter, source, isAwaitNetwork))
        val count = countInfo.value ?: 0
        val isCountCacheRelevant = !countInfo.isPartial && !countInfo.needsNetwork
        // A counted filter needs the network when either nested result is partial or needs the
        // network. The count's flag is checked only when the enabled flag is relevant.
        val needsNetwork = if (isEnabledCacheRelevant) !isCountCacheRelevant else true
        return EntityValue(count, needsNetwork)
    }

}
