/*
 * Loads users, contacts, emails and groups for one ProfilesInfoGetArgs and returns them as one
 * ProfilesInfo, blocking the caller until all are loaded. execute zips four Singles, one per id
 * category. A category with no ids completes at once, and each other category runs its sub-command
 * through runCmdAsync on ImExecutors.scheduler. The user branch also brings contacts from storage,
 * and the contact branch also brings users linked to those contacts, so ProfilesZipper folds each
 * cross-fetched map into the main map of its kind.
 */
package com.vk.im.engine.commands.etc

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.i.ImEngineCmd
import com.vk.im.engine.cmd.sourcemap.EmailsGetByIdCmd
import com.vk.im.engine.cmd.users.UsersGetByIdCmd
import com.vk.im.engine.commands.contacts.ContactsGetByIdsCmd
import com.vk.im.engine.commands.groups.GroupsGetByIdCmd
import com.vk.im.engine.concurrent.ImExecutors
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntCollectionExt
import io.reactivex.Single
import io.reactivex.functions.Function4

class ProfilesGetCmd(private val args: ProfilesInfoGetArgs) : BaseImEngineCmd<ProfilesInfo>() {

    /**
     * Combines the four branch results; the two Pairs are ordered differently, so the user maps
     * are u.first and c.second.
     */
    private class ProfilesZipper : Function4<
            Pair<EntityIntMap<User>, EntityIntMap<Contact>>,
            Pair<EntityIntMap<Contact>, EntityIntMap<User>>,
            EntityIntMap<Email>,
            EntityIntMap<Group>,
            ProfilesInfo> {
        override fun apply(u: Pair<EntityIntMap<User>, EntityIntMap<Contact>>,
                           c: Pair<EntityIntMap<Contact>, EntityIntMap<User>>,
                           e: EntityIntMap<Email>,
                           g: EntityIntMap<Group>): ProfilesInfo {
            val users = u.first
            // The user branch map takes in the users found through contacts and is then passed on
            // as the result's user map; contacts are treated the same way below.
            users.merge(c.second)
            val contacts = u.second
            contacts.merge(c.first)
            return ProfilesInfo(users, contacts, e, g)
        }
    }

    override fun execute(env: ImEnvironment): ProfilesInfo {
        // zip subscribes to all four Singles; blockingGet waits on the calling thread, and if any
        // branch fails, its error ends the zip and is rethrown here.
        return Single.zip(fetchUsersAndContacts(env),
                fetchContactsAndUsers(env),
                fetchEmails(env),
                fetchGroups(env),
                ProfilesZipper())
                .blockingGet()
    }

    private fun fetchUsersAndContacts(env: ImEnvironment): Single<Pair<EntityIntMap<User>, EntityIntMap<Contact>>> {
        val userIds = args.ids.userIds
        return if (userIds.isEmpty()) {
            // With no user ids, this completes at once with maps built from 0, and no command
            // runs.
            Single.just(Pair(EntityIntMap<User>(0), EntityIntMap<Contact>(0)))
        } else {
            // UserContactsMapper runs on the thread that emitted the users and adds stored
            // contacts keyed by the same ids.
            runCmdAsync(UsersGetByIdCmd(userIds, args.source, args.awaitNetwork, args.extra), env)
                    .map(UserContactsMapper(env))
        }
    }

    private fun fetchContactsAndUsers(env: ImEnvironment): Single<Pair<EntityIntMap<Contact>, EntityIntMap<User>>> {
        val contactIds = args.ids.contactIds
        return if (contactIds.isEmpty()) {
            Single.just(Pair(EntityIntMap<Contact>(0), EntityIntMap<User>(0)))
        } else {
            runCmdAsync(ContactsGetByIdsCmd(contactIds, args.source, args.awaitNetwork, args.extra), env)
                    .map {
                        // Only the cached entries are scanned for linked user ids, but the full
                        // map it is what the pair returns.
                        val contacts = it.cached
                        val contactUserIds = ArrayList<Int>()
                        var i = 0
                        val c = contacts.size()
                        while (i < c) {
                            val key = contacts.keyAt(i)
                            val value = contacts.valueAt(i)
                            value.userId()?.let { contactUserIds += it }
                            i++
                        }
                        // Пользователи, привязанные к контактам, берутся только из кэша
                        val uids = IntCollectionExt.toIntCollection(contactUserIds)
                        // Runs synchronously inside map, on the scheduler thread that produced the
                        // contacts; this is the enclosing command, not the lambda.
                        val users = env.runCmd(this, UsersGetByIdCmd(uids, Source.CACHE))
                        return@map Pair(it, users)
                    }
        }
    }

    private fun fetchEmails(env: ImEnvironment): Single<EntityIntMap<Email>> {
        val emailIds = args.ids.emailIds
        return if (emailIds.isEmpty()) Single.just(EntityIntMap<Email>(0))
        else runCmdAsync(EmailsGetByIdCmd(emailIds, args.source, args.awaitNetwork, args.extra), env)
    }

    private fun fetchGroups(env: ImEnvironment): Single<EntityIntMap<Group>> {
        val groupIds = args.ids.groupIds
        return if (groupIds.isEmpty()) Single.just(EntityIntMap<Group>(0))
        else runCmdAsync(GroupsGetByIdCmd(groupIds, args.source, args.awaitNetwork, args.extra), env)
    }

    private fun <T> runCmdAsync(cmd: ImEngineCmd<T>, env: ImEnvironment): Single<T> {
        // Nothing runs until zip subscribes; the command then runs on ImExecutors.scheduler, and
        // any Exception it throws becomes the Single's error.
        return Single.create<T> { emitter ->
            try {
                emitter.onSuccess(env.runCmd(this, cmd))
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }.subscribeOn(ImExecutors.scheduler)
    }

    /**
     * Two commands are equal when their args are, and args equality ignores extra.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfilesGetCmd) return false

        if (args != other.args) return false

        return true
    }

    override fun hashCode(): Int {
        return args.hashCode()
    }

    override fun toString(): String {
        return "ProfilesGetCmd(args=$args)"
    }
}
