/*
 * Returns stored contacts for the requested ids, with two id sets: ids not stored and ids synced
 * too long ago. A network load refreshes the whole contact list through ContactsGetAllCmd and then
 * repeats the cache read.
 */
package com.vk.im.engine.commands.contacts

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection

/**
 * Gets contacts by their IDs.
 */
class ContactsGetByIdsCmd(
    private val contactIds: IntCollection,
    private val source: Source,
    private val awaitNetwork: Boolean,
    private val changerTag: Any?
) : BaseImEngineCmd<EntityIntMap<Contact>>() {

    override fun execute(env: ImEnvironment): EntityIntMap<Contact> {
        return when (source) {
            Source.CACHE -> loadCached(env)
            Source.ACTUAL -> getCachedOrReload(env)
            Source.NETWORK -> loadFromNetwork(env)
        }
    }

    private fun getCachedOrReload(env: ImEnvironment): EntityIntMap<Contact> {
        val cached = loadCached(env)
        // Reloads only when isEmpty is true; stale or missing ids alone don't trigger a request.
        if (cached.isEmpty) {
            return loadFromNetwork(env)
        }
        return cached
    }

    private fun loadCached(env: ImEnvironment): EntityIntMap<Contact> {
        val contacts = env.storageManager.contacts.getByIds(contactIds)

        val contactsSyncTime = env.lastSyncTime
        val contactsTtl = env.config.contactsTtl

        val missing = IntArraySet()
        val stale = IntArraySet()
        // With lastSyncTime 1000 and contactsTtl 300 the cut-off is 700: a contact synced at 700
        // is stale and one synced at 701 is fresh.
        contactIds.forEach(ContactStaleFilter(contacts, missing, contactsSyncTime - contactsTtl, stale))

        return EntityIntMap<Contact>(contacts, missing, stale)
    }

    private fun loadFromNetwork(env: ImEnvironment): EntityIntMap<Contact> {
        // The full list's result is discarded; only its effect on storage matters, and ids the
        // server didn't return stay missing.
        env.runCmd(this, ContactsGetAllCmd(Source.NETWORK, awaitNetwork, changerTag))
        return loadCached(env)
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is ContactsGetByIdsCmd
                && contactIds == other.contactIds
                && source == other.source
                && awaitNetwork == other.awaitNetwork
                && changerTag == other.changerTag
    }

    override fun hashCode(): Int {
        return contactIds.hashCode().times(31).plus(source.hashCode()).times(31).plus(if (awaitNetwork) 1 else 0).times(31).plus(changerTag.hashCode())
    }

    override fun toString(): String {
        return "ContactsGetByIdsCmd(contactIds=$contactIds, source=$source, awaitNetwork=$awaitNetwork, changerTag=$changerTag)"
    }
}
