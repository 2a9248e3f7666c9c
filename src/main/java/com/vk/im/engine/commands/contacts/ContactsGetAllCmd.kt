/*
 * Loads the user's contact list together with the users they refer to. Cache reads take stored
 * contacts and then fetch users by id from the cache. A network load calls account.getContactList
 * and drops contacts owned by the current member. It then merges the rest into storage, posts an
 * update event and marks contacts loaded. It finally re-reads the cache, so every source returns
 * the same shape: contacts first, then users.
 */
package com.vk.im.engine.commands.contacts

import com.vk.api.internal.MethodCall
import com.vk.core.extensions.valuesList
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.cmd.users.UsersGetByIdCmd
import com.vk.im.engine.events.OnProfilesUpdateEvent
import com.vk.im.engine.internal.api_parsers.ProfilesParser
import com.vk.im.engine.internal.fields.ApiFields
import com.vk.im.engine.internal.merge.etc.ProfilesMergeTask
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Profile
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.mapToIntCollection

/**
 * Loads list of contacts.
 */
class ContactsGetAllCmd(
    private val source: Source,
    private val awaitNetwork: Boolean = true,
    private val changerTag: Any? = null
) : BaseImEngineCmd<List<Profile>>() {

    override fun execute(env: ImEnvironment): List<Profile> {
        return when (source) {
            Source.CACHE -> loadCached(env)
            Source.NETWORK -> loadFromNetwork(env)
            Source.ACTUAL -> loadWithFallback(env)
        }
    }

    private fun loadWithFallback(env: ImEnvironment): List<Profile> {
        val cached = loadCached(env)
        // A cache with nothing in it, or one holding any incomplete User, is replaced by a full
        // network load; otherwise no request is made.
        if (cached.isEmpty() || cached.any { it is User && it.isIncomplete }) {
            return loadFromNetwork(env)
        }
        return cached
    }

    private fun loadCached(env: ImEnvironment): List<Profile> {
        val contacts = ArrayList(env.storageManager.contacts.getAll())
        val ownerIds = contacts.mapToIntCollection { it.ownerId }
        // Every stored profile id is included, not only contact owners, with the largest Int
        // passed as the argument to getIds.
        val profileIds = env.storageManager.profiles.getIds(Int.MAX_VALUE)

        // The set merges owner ids and profile ids, so an id in both is looked up once.
        val userIds = IntArraySet().apply {
            addAll(ownerIds)
            addAll(profileIds)
        }
        val users = env.runCmd(this, UsersGetByIdCmd(userIds, Source.CACHE)).cached
        return contacts + users.valuesList()
    }

    private fun loadFromNetwork(env: ImEnvironment): List<Profile> {
        val contactList = env.apiManager.execute(
            MethodCall.Builder()
                .setAwaitNetwork(awaitNetwork)
                .setMethodName("account.getContactList")
                .addParam("device_id", env.deviceId)
                .addParam("extended", "1")
                .addParam("fields", ApiFields.profileFields())
                .addParam("lang", env.languageCode)
                .build(), ProfilesParser.instance
        )

        // Contacts owned by the current user are dropped
        contactList.removeContactsByOwner(env.currentMember.id)

        // Merging must finish before the event and the final cache read, or loadCached would
        // return the old rows.
        val merged = ProfilesMergeTask(contactList, env.lastSyncTime, true).merge(env)

        env.postEvent(this, OnProfilesUpdateEvent(changerTag, ProfilesInfo(merged)))
        env.storageManager.contacts.setLoaded(true)
        // The network result is not returned directly; the freshly merged cache is, so users come
        // back alongside contacts.
        return loadCached(env)
    }

    private fun ProfilesSimpleInfo.removeContactsByOwner(ownerId: Int) {
        // Matching ids are gathered first and removed in a second pass, so removals don't disturb
        // the index walk over the SparseArray.
        val span = IntArrayList().also {
            for (i in 0 until contacts.size()) {
                val contact = contacts.valueAt(i)
                val curOwnerId = contact.ownerId
                // A contact with a null owner is kept.
                if (curOwnerId != null && curOwnerId == ownerId) {
                    it.add(contact.id)
                }
            }
        }

        span.forEach(PrivateContactInfoRemover(this))
    }

    private class PrivateContactInfoRemover(
        val profilesSimpleInfo: ProfilesSimpleInfo
    ) : IntCollection.IntVisitor {
        override fun accept(value: Int) {
            profilesSimpleInfo.contacts.remove(value)
        }
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is ContactsGetAllCmd
                && source == other.source
                && awaitNetwork == other.awaitNetwork
                && changerTag == other.changerTag
    }

    override fun hashCode(): Int {
        // A null changerTag hashes to 0, so with awaitNetwork true the value is (source.hashCode()
        // * 31 + 1) * 31.
        return source.hashCode().times(31).plus(if (awaitNetwork) 1 else 0).times(31).plus(changerTag.hashCode())
    }

    override fun toString(): String {
        return "ContactsGetAllCmd(source=$source, awaitNetwork=$awaitNetwork, changerTag=$changerTag)"
    }
}
