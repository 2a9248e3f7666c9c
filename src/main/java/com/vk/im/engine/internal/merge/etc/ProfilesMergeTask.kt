package com.vk.im.engine.internal.merge.etc

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.ProfilesSimpleInfo

/**
 * Saves profiles that came from the server, stamped with the sync time; with replaceContacts the
 * contacts are the whole list, and those no longer in it go. Returns what was saved.
 */
class ProfilesMergeTask(
    private val info: ProfilesSimpleInfo,
    private val syncTime: Long,
    private val replaceContacts: Boolean = false
) {
    fun merge(env: ImEnvironment): ProfilesSimpleInfo = env.storageManager.transaction { storage ->
        val saved = ProfilesSimpleInfo()
        // Cleared before the save, so with replaceContacts only the given contacts remain.
        if (replaceContacts) storage.contacts.clear()
        for (i in 0 until info.users.size()) {
            // The users, contacts and groups stored are copies that carry the time, not the
            // objects passed in.
            val user = info.users.valueAt(i).copy(syncTime = syncTime)
            storage.profiles.put(user.id, user)
            saved.users.put(user.id, user)
        }
        for (i in 0 until info.contacts.size()) {
            val contact = info.contacts.valueAt(i).copy(syncTime = syncTime)
            storage.contacts.put(contact.id, contact)
            saved.contacts.put(contact.id, contact)
        }
        for (i in 0 until info.groups.size()) {
            // Groups get the time as lastUpdateTime, not as syncTime.
            val group = info.groups.valueAt(i).copy(lastUpdateTime = syncTime)
            storage.groups.put(group.id, group)
            saved.groups.put(group.id, group)
        }
        for (i in 0 until info.emails.size()) {
            // Emails are saved as given, with no time.
            val email = info.emails.valueAt(i)
            storage.emails().put(email.id, email)
            saved.emails.put(email.id, email)
        }
        saved
    }

    /**
     * Same as merge.
     */
    fun execute(env: ImEnvironment) = merge(env)
}
