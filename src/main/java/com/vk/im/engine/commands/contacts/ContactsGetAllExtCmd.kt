/*
 * Runs ContactsGetAllCmd with the same source, network and tag settings. It pairs the resulting
 * profile list with whatever collectExtra on a fresh, empty ProfilesInfo returns for that list.
 */
package com.vk.im.engine.commands.contacts

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.contacts.ContactListExt

/**
 * Loads list of contacts together with profiles info.
 */
class ContactsGetAllExtCmd(
    private val source: Source,
    private val awaitNetwork: Boolean = true,
    private val changerTag: Any? = null
) : BaseImEngineCmd<ContactListExt>() {

    override fun execute(env: ImEnvironment): ContactListExt {
        val contacts = env.runCmd(this, ContactsGetAllCmd(source, awaitNetwork, changerTag))
        val info = ProfilesInfo()
        return ContactListExt(contacts, info.collectExtra(contacts))
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is ContactsGetAllExtCmd
                && source == other.source
                && awaitNetwork == other.awaitNetwork
                && changerTag == other.changerTag
    }

    override fun hashCode(): Int {
        // Same formula as ContactsGetAllCmd, so commands with equal settings hash alike, yet
        // equals still tells the two classes apart.
        return source.hashCode().times(31).plus(if (awaitNetwork) 1 else 0).times(31).plus(changerTag.hashCode())
    }

    override fun toString(): String {
        return "ContactsGetAllExtCmd(source=$source, awaitNetwork=$awaitNetwork, changerTag=$changerTag)"
    }
}
