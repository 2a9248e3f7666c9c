/*
 * Loads groups by id from local storage, the network or both, depending on the requested Source.
 * For ACTUAL, cached groups are read first. Ids that are absent, or older than the configured
 * expiry, are then fetched, passed through the merge task and combined with the cached map. Only
 * groups that came from the network count as changes, and changes are posted as events under
 * eventId only when there are some.
 */
package com.vk.im.engine.commands.groups

import com.vk.core.network.TimeProvider
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.api.groups.GroupsGetByIdApiCmd
import com.vk.im.engine.internal.merge.groups.GroupsMergeTask
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection

/**
 * Загрузка информации о сообществах/паблик пейджах по их идентификаторам
 */
class GroupsGetByIdCmd(
        private val ids: IntCollection,
        private val source: Source,
        private val awaitNetwork: Boolean,
        private val eventId: Any?
) : BaseImEngineCmd<EntityIntMap<Group>>() {

    /**
     * This short form does not wait for the network and posts events with no event id.
     */
    constructor(ids: IntCollection, source: Source) : this(ids, source, false, null)

    /**
     * groups is what the caller receives, while changes holds only the network-loaded groups that
     * trigger an event. Both default to empty maps.
     */
    private data class Result(
            val groups: EntityIntMap<Group> = EntityIntMap(0),
            val changes: EntityIntMap<Group> = EntityIntMap(0))

    private fun loadCached(env: ImEnvironment, ids: IntCollection): Result {
        val groups = env.storageManager.groups
        val now = TimeProvider.getServerTimeMillis()
        // A group is expired when its lastUpdateTime is at or before this mark. For example, with
        // now = 100000 and expiry 60000, a group updated at 40000 is expired and one updated at
        // 40001 is not.
        val threshold = now - env.config.groupsExpiryMillis
        val map = groups.getByIds(ids)
        val missedIds = IntArraySet()
        val expiredIds = IntArraySet()
        ids.visit(MissedExpiredCollector(map, missedIds, threshold, expiredIds))
        // The cached map carries the missed and expired ids with it, so loadWithMissing can ask
        // for them through collectMissedExpired.
        return Result(EntityIntMap(map, missedIds, expiredIds))
    }

    private fun loadWithMissing(env: ImEnvironment, ids: IntCollection, awaitNetwork: Boolean): Result {
        val cachedResult = loadCached(env, ids)
        val missedIds = cachedResult.groups.collectMissedExpired()
        val networkResult = fetchFromNetwork(env, missedIds, awaitNetwork)
        val groups = cachedResult.groups
        // The network map is merged into the cached one, but the returned changes cover only the
        // fetched groups.
        groups.merge(networkResult.groups)
        return Result(groups, networkResult.changes)
    }

    private fun fetchFromNetwork(env: ImEnvironment, ids: IntCollection, awaitNetwork: Boolean): Result {
        // When nothing needs loading, no API call is made and the empty Result produces no event.
        if (ids.isEmpty()) {
            return Result()
        }
        val apiCmd = GroupsGetByIdApiCmd(ids, awaitNetwork)
        val apiResult = env.apiManager.execute(apiCmd)
        // The API result goes through the merge task, which is given the last sync time, and the
        // task's output is what gets returned.
        val cmd = GroupsMergeTask(apiResult, env.lastSyncTime)
        val groups = cmd.execute(env)
        val map = EntityIntMap(groups)
        // Every fetched group is both returned and reported as changed.
        return Result(map, map)
    }


    override fun execute(env: ImEnvironment): EntityIntMap<Group> {
        // An empty id set returns an empty map without touching storage, network or events.
        if (ids.isEmpty()) {
            return EntityIntMap(0)
        }
        val result = when (source) {
            Source.CACHE -> loadCached(env, ids)
            Source.ACTUAL -> loadWithMissing(env, ids, awaitNetwork)
            Source.NETWORK -> fetchFromNetwork(env, ids, awaitNetwork)
        }

        // A pure cache read leaves changes empty, so it never posts events.
        if (result.changes.isNotEmpty()) {
            env.eventHelper.postEvents(eventId, result.changes)
        }

        return result.groups
    }

    /**
     * eventId takes part in equality as it does in hashCode, so equal commands hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GroupsGetByIdCmd) return false
        if (ids != other.ids) return false
        if (source != other.source) return false
        if (awaitNetwork != other.awaitNetwork) return false
        if (eventId != other.eventId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = ids.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + awaitNetwork.hashCode()
        result = 31 * result + (eventId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // eventId is left out of this text even though it takes part in equality.
        return "GroupsGetByIdCmd(ids=$ids, source=$source, awaitNetwork=$awaitNetwork)"
    }
}
