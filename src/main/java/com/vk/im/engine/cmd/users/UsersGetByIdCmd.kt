/*
 * Loads users by id. CACHE reads only the profile storage. NETWORK calls users.get, merges the
 * reply into storage and posts OnProfilesUpdateEvent. ACTUAL reads the cache first, then fetches
 * from the network only the ids that the cached map reports as missed or expired.
 */
package com.vk.im.engine.cmd.users

import android.util.SparseArray
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.events.OnProfilesUpdateEvent
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.ImApiCmd
import com.vk.im.engine.internal.fields.ApiFields
import com.vk.im.engine.internal.merge.etc.ProfilesMergeTask
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection
import org.json.JSONArray

/** Users by id: from the cache, with the missing ones from the network (ACTUAL), or all from the network. */
class UsersGetByIdCmd(
    private val ids: IntCollection,
    private val source: Source,
    private val awaitNetwork: Boolean = false,
    private val changerTag: Any? = null
) : BaseImEngineCmd<EntityIntMap<User>>() {

    override fun execute(env: ImEnvironment): EntityIntMap<User> {
        // An empty id set returns an empty map without touching storage or the network.
        if (ids.isEmpty()) return EntityIntMap(0)
        return when (source) {
            Source.CACHE -> loadCached(env, ids)
            // Example: for ids 1, 2 and 3 with only 1 and 2 cached, the cached map marks 3 as
            // missed, users.get is called for 3 alone, and its result is merged into the same map.
            Source.ACTUAL -> loadCached(env, ids).also { it.merge(loadFromNetwork(env, it.collectMissedExpired())) }
            Source.NETWORK -> loadFromNetwork(env, ids)
        }
    }

    private fun loadCached(env: ImEnvironment, ids: IntCollection): EntityIntMap<User> {
        val users = env.storageManager.profiles.getByIds(ids)
        // Every requested id that storage did not return is collected, so the map can report it
        // through collectMissedExpired.
        val missed = IntArraySet().also { set -> ids.forEach { if (users.get(it) == null) set.add(it) } }
        return EntityIntMap(users, missed)
    }

    private fun loadFromNetwork(env: ImEnvironment, ids: IntCollection): EntityIntMap<User> {
        // Guards the ACTUAL path: when nothing is missed or expired, no request is made.
        if (ids.isEmpty()) return EntityIntMap(0)
        val users = env.apiManager.execute(object : ImApiCmd<SparseArray<User>>("users.get", awaitNetwork) {
            override fun params() = mapOf("user_ids" to ids.toList().joinToString(","), "fields" to ApiFields.profileFields())

            override fun parse(response: Any) = SparseArray<User>().also { users ->
                val array = response as JSONArray
                for (i in 0 until array.length()) {
                    val json = array.getJSONObject(i)
                    // A missing id throws from getInt and fails the whole parse, while missing
                    // names become empty strings through optString.
                    users.put(json.getInt("id"), User(json.getInt("id"), json.optString("first_name"), json.optString("last_name")))
                }
            }
        })
        // What is returned and announced is what the merge saved, not the raw reply.
        val saved = ProfilesMergeTask(ProfilesSimpleInfo(users = users), env.lastSyncTime).merge(env)
        env.postEvent(changerTag, OnProfilesUpdateEvent(changerTag, ProfilesInfo(saved)))
        return EntityIntMap(saved.users)
    }

    /**
     * changerTag is left out, so two commands that differ only in it are equal and have the same
     * hash.
     */
    override fun equals(other: Any?) = other is UsersGetByIdCmd && ids == other.ids && source == other.source && awaitNetwork == other.awaitNetwork

    override fun hashCode() = (ids.hashCode() * 31 + source.hashCode()) * 31 + awaitNetwork.hashCode()

    override fun toString() = "UsersGetByIdCmd(ids=$ids, source=$source, awaitNetwork=$awaitNetwork)"
}
