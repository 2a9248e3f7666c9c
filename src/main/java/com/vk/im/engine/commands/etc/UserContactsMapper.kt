/*
 * Pairs a loaded user map with contacts read from storage whose ids are that map's keys;
 * ProfilesGetCmd applies it to its user branch result.
 */
package com.vk.im.engine.commands.etc

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.models.users.User
import io.reactivex.functions.Function

internal class UserContactsMapper(private val env: ImEnvironment) : Function<EntityIntMap<User>, Pair<EntityIntMap<User>, EntityIntMap<Contact>>> {
    override fun apply(users: EntityIntMap<User>): Pair<EntityIntMap<User>, EntityIntMap<Contact>> {
        val userIds = users.keys()
        val contacts = EntityIntMap(env.storageManager.contacts().getByIds(userIds))
        return Pair(users, contacts)
    }
}
