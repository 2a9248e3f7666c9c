/*
 * Holds the ids of users, contacts, emails and groups to fetch, plus a source, an awaitNetwork
 * flag and an opaque extra, all assembled through Builder. Builder methods sort each member into
 * an id set by its type and return the builder for chaining. build() hands the builder to the
 * private constructor, which reads its fields. Equality and hashing use ids, source and
 * awaitNetwork only.
 */
package com.vk.im.engine.commands.etc

import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.ProfilesIds
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.engine.utils.collection.IntCollection

/**
 * Аргументы, необходимые для получения информации о сущностях
 */
class ProfilesInfoGetArgs private constructor(builder: Builder) {
    /**
     * ids is the builder's own ProfilesIds object, not a copy, so adding to the builder after
     * build() also changes this instance.
     */
    val ids: ProfilesIds = builder.ids
    val source: Source = builder.source
    val awaitNetwork = builder.awaitNetwork
    val extra = builder.extra

    /**
     * Shortcut for a single member; awaitNetwork defaults to true here, while Builder starts it at
     * false.
     */
    constructor(member: Member, source: Source = Source.CACHE, awaitNetwork: Boolean = true, extra: Any? = null)
            : this(ProfilesInfoGetArgs.Builder()
            .addMember(member)
            .setSource(source)
            .setAwaitNetwork(awaitNetwork)
            .setExtra(extra))

    override fun toString(): String {
        // extra is left out, and ids are described with the source.
        return "MembersInfoGetArgs(ids=${ids.describe(source)}" +
                ", source=$source" +
                ", isAwaitNetwork=$awaitNetwork)"
    }

    override fun hashCode(): Int {
        var result = ids.hashCode()
        // Uses the usual 31-multiplier combine over the same three fields that equals compares, so
        // hashCode stays consistent with equals.
        result = 31 * result + source.hashCode()
        result = 31 * result + awaitNetwork.hashCode()
        // NOTE: extra в hashCode() не участвует
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfilesInfoGetArgs) return false

        if (ids != other.ids) return false
        if (source != other.source) return false
        if (awaitNetwork != other.awaitNetwork) return false
        // NOTE: extra в equals() не участвует

        return true
    }

    class Builder {
        val ids = ProfilesIds()
        var source = Source.CACHE ; private set
        var awaitNetwork = false ; private set
        var extra: Any? = null ; private set

        fun addMember(member: Member): Builder {
            // A member type other than the four listed adds nothing.
            when (member.memberType()) {
                MemberType.USER -> ids.userIds.add(member.id)
                MemberType.CONTACT -> ids.contactIds.add(member.id)
                MemberType.EMAIL -> ids.emailIds.add(member.id)
                MemberType.GROUP -> ids.groupIds.add(member.id)
            }
            return this
        }

        fun addMembers(members: Collection<Member>): Builder {
            members.forEach { addMember(it) }
            return this
        }

        /**
         * Adds both the member and its inviter, so one dialog member can add ids of two different
         * types.
         */
        fun addDialogMember(dialogMember: DialogMember): Builder {
            addMember(dialogMember.member())
            addMember(dialogMember.inviter())
            return this
        }

        fun addDialogMembers(dialogMembers: DialogMembersList): Builder {
            dialogMembers.forEach { addDialogMember(it) }
            return this
        }

        /**
         * Each addIdsTo method appends to one id set: Fourth to users, First to contacts, Third to
         * groups, Second to emails.
         */
        fun addIdsToFourth(userIds: IntCollection): Builder {
            ids.userIds.addAll(userIds)
            return this
        }

        fun addIdsToFirst(contactIds: IntCollection): Builder {
            ids.contactIds.addAll(contactIds)
            return this
        }

        fun addIdsToThird(groupIds: IntCollection): Builder {
            ids.groupIds.addAll(groupIds)
            return this
        }

        fun addIdsToSecond(emailIds: IntCollection): Builder {
            ids.emailIds.addAll(emailIds)
            return this
        }

        fun addIds(ids: ProfilesIds): Builder {
            this.ids.addAll(ids)
            return this
        }

        fun setSource(source: Source): Builder {
            this.source = source
            return this
        }

        fun setAwaitNetwork(awaitNetwork: Boolean): Builder {
            this.awaitNetwork = awaitNetwork
            return this
        }

        fun setExtra(extra: Any?): Builder {
            this.extra = extra
            return this
        }

        fun build(): ProfilesInfoGetArgs {
            return ProfilesInfoGetArgs(this)
        }
    }
}
