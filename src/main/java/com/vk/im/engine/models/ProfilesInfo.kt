/*
 * Groups profiles into four EntityIntMaps, one for each kind. A ProfilesSimpleInfo becomes one by
 * cloning its arrays, so later puts here leave the source arrays untouched. collectExtra files
 * loose profiles into the cached arrays by their runtime type and returns this, so calls can be
 * chained. merge builds a fresh info and folds this and then other into it, one kind at a time.
 */
package com.vk.im.engine.models

import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.users.User

/** The profiles that a result names, by kind. */
class ProfilesInfo(
    val users: EntityIntMap<User> = EntityIntMap(),
    val contacts: EntityIntMap<Contact> = EntityIntMap(),
    val emails: EntityIntMap<Email> = EntityIntMap(),
    val groups: EntityIntMap<Group> = EntityIntMap()
) {
    constructor(info: ProfilesSimpleInfo) : this(
        EntityIntMap(info.users.clone()), EntityIntMap(info.contacts.clone()),
        EntityIntMap(info.emails.clone()), EntityIntMap(info.groups.clone())
    )

    /** Files each profile of the list under its kind; returns this. */
    fun collectExtra(profiles: List<Profile>): ProfilesInfo {
        for (p in profiles) {
            // Profiles of any other type match no branch and are skipped; a repeated id replaces
            // the earlier entry for that kind.
            when (p) {
                is User -> users.cached.put(p.id, p)
                is Contact -> contacts.cached.put(p.id, p)
                is Email -> emails.cached.put(p.id, p)
                is Group -> groups.cached.put(p.id, p)
            }
        }
        return this
    }

    /** A new info with the profiles of both. */
    fun merge(other: ProfilesInfo) = ProfilesInfo().also {
        // Neither input changes: each is only read, and every map that is written belongs to the
        // new info; this goes in first, then other.
        for (info in listOf(this, other)) {
            it.users.merge(info.users)
            it.contacts.merge(info.contacts)
            it.emails.merge(info.emails)
            it.groups.merge(info.groups)
        }
    }
}
