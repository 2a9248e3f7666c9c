/*
 * Fetches a page of the dialog list from cache, from the network, or from cache with a network
 * fallback, depending on args.source. Only a CACHE source runs on the cache queue; ACTUAL and
 * NETWORK run on the network queue.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.QueueNames
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsHistory

data class DialogsHistoryGetCmd(private val args: DialogsHistoryGetArgs) : BaseImEngineCmd<DialogsHistory>() {

    override fun getName(): String = if (args.source == Source.CACHE) QueueNames.cache() else QueueNames.network()

    override fun execute(env: ImEnvironment): DialogsHistory {
        return when (args.source) {
            Source.CACHE -> loadFromCache(env)
            Source.ACTUAL -> loadHistory(env)
            Source.NETWORK -> loadFromNetwork(env)
        }
    }

    private fun loadHistory(env: ImEnvironment): DialogsHistory {
        var result = loadFromCache(env)

        // decide if we need load from network too
        val hasHistoryBefore = result.hasHistoryBefore
        // The condition reads as (size < limit && hasHistoryBefore) || expired. For example, limit
        // 20 with 12 cached dialogs and more history before them triggers a network load.
        val needNetwork = result.size() < args.limit && hasHistoryBefore || result.hasExpired()
        if (needNetwork) {
            // The cached result is discarded here, because the network helper returns its own
            // fresh read from storage.
            result = loadFromNetwork(env)
        }
        return result
    }

    private fun loadFromCache(env: ImEnvironment): DialogsHistory {
        return DialogsHistoryGetByCacheHelper.load(env, args)
    }

    private fun loadFromNetwork(env: ImEnvironment): DialogsHistory {
        return DialogsHistoryGetByNetworkHelper.load(env, args)
    }
}
