/*
 * Resolves email ids to Email entities from local storage, from the network, or from both,
 * depending on the requested Source. In ACTUAL mode the stored entries are read first, and only
 * the ids the cached map reports through collectMissedExpired are fetched over the network and
 * merged back in. Every network response is written to storage through EmailsMergeTask. Only
 * network-loaded entities become changes, and those changes trigger an emails-changed event
 * carrying changeTag.
 */
package com.vk.im.engine.cmd.sourcemap

import android.util.SparseArray
import com.vk.core.extensions.containsKey
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.api.emails.EmailsGetByIdApiCmd
import com.vk.im.engine.internal.merge.emails.EmailsMergeTask
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection

/**
 * Возвращает [EntityIntMap], состоящую из переданных идентификаторов [ids] и их [Email].
 *
 * Устаревшие и отсутствующие в кэше данные в зависимости от [Source] либо сразу отдаются, либо будут
 * догружены из сети.
 *
 * @see Source
 *
 * @property ids коллекция идентификаторов Email
 * @property source источник загрузки данных
 * @property awaitNetwork ожидать ли сетевой ответ
 * @property changeTag тэг события
 */
class EmailsGetByIdCmd(
    private val ids: IntCollection,
    private val source: Source,
    private val awaitNetwork: Boolean,
    private val changeTag: Any?
) : BaseImEngineCmd<EntityIntMap<Email>>() {

    override fun execute(env: ImEnvironment): EntityIntMap<Email> {
        // An empty request touches neither storage nor the network and fires no event.
        if (ids.isEmpty()) {
            return EntityIntMap(0)
        }
        val result = when (source) {
            Source.CACHE -> {
                loadFromCache(env, ids)
            }
            Source.ACTUAL -> {
                loadCachedAndNetwork(env, ids, awaitNetwork)
            }
            Source.NETWORK -> {
                loadFromNetwork(env, ids, awaitNetwork)
            }
        }
        // Cache-only results carry empty changes, so Source.CACHE never notifies.
        if (result.changes.isNotEmpty()) {
            env.eventHelper.notifyEmailsChanged(changeTag, result.changes)
        }
        return result.emails
    }

    private fun loadCachedAndNetwork(env: ImEnvironment, ids: IntCollection, awaitNetwork: Boolean): Result {
        val dbState = loadFromCache(env, ids)
        // If nothing is missing or expired, loadFromNetwork returns an empty Result without
        // calling the API.
        val expired = dbState.emails.collectMissedExpired()
        val apiState = loadFromNetwork(env, expired, awaitNetwork)
        val mergedEmails = dbState.emails
        // Network entries are merged into the cached map itself, and that same instance is
        // returned, while changes come only from the network part.
        mergedEmails.merge(apiState.emails)
        return Result(mergedEmails, apiState.changes)
    }

    /**
     * Загружаем Email из БД
     *
     * @param ids коллекция ID для загрузки
     */
    private fun loadFromCache(env: ImEnvironment, ids: IntCollection): Result {
        val array = env.storageManager.emails().getByIds(ids)
        val missingIds = IntArraySet()
        // Left empty here, so the returned map marks requested ids only as missing and none as
        // expired.
        val expiredIds = IntArraySet()
        // Each requested id with no stored entry is added to missingIds, e.g. requesting 1,2 with
        // only 1 stored marks 2 as missing.
        ids.forEach(MissingIdCollector(array, missingIds))
        return Result(EntityIntMap(array, missingIds, expiredIds), EntityIntMap())
    }

    /**
     * Загружаем Email из сети и сохраняем их в БД
     *
     * @param ids коллекция ID для загрузки
     * @param awaitNetwork ожидать ли сетевой ответ
     */
    private fun loadFromNetwork(env: ImEnvironment, ids: IntCollection, awaitNetwork: Boolean): Result {
        if (ids.isEmpty()) {
            return Result()
        }
        val cmd = EmailsGetByIdApiCmd(ids, awaitNetwork)
        val array = env.apiManager.execute(cmd)
        // The response is persisted before the result is built, so later cache reads see it.
        EmailsMergeTask(array).merge(env)
        val missingIds = IntArraySet()
        val expiredIds = IntArraySet()
        // Ids that were requested but are absent from the response are marked missing in the
        // returned map.
        ids.forEach(NetworkMissingIdCollector(array, missingIds))
        val emails = EntityIntMap(array, missingIds, expiredIds)
        // Every entity the network returned is reported as a change, whether or not it differs
        // from the stored copy.
        return Result(emails, emails.toChanges())
    }

    private class MissingIdCollector(
        val emails: SparseArray<Email>,
        val missingIds: IntArraySet
    ) : IntCollection.IntVisitor {
        override fun accept(id: Int) {
            if (emails.get(id) == null) {
                missingIds.add(id)
            }
        }
    }

    private class NetworkMissingIdCollector(
        val emails: SparseArray<Email>,
        val missingIds: IntArraySet
    ) : IntCollection.IntVisitor {
        override fun accept(id: Int) {
            if (!emails.containsKey(id.toInt())) {
                missingIds.add(id)
            }
        }
    }

    /**
     * changeTag is not compared, so two commands that differ only in their tag are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as EmailsGetByIdCmd

        if (ids != other.ids) return false
        if (source != other.source) return false
        if (awaitNetwork != other.awaitNetwork) return false

        return true
    }

    /**
     * Hashes the same three fields equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        var result = ids.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + awaitNetwork.hashCode()
        return result
    }

    override fun toString(): String {
        return "EmailsGetByIdCmd(ids=$ids, source=$source, awaitNetwork=$awaitNetwork)"
    }


    /**
     * Both maps default to empty, which is what loadFromNetwork returns when it has no ids to
     * fetch.
     */
    private data class Result(
        val emails: EntityIntMap<Email> = EntityIntMap(0),
        val changes: EntityIntMap<Email> = EntityIntMap(0)
    )
}
