/*
 * Callable whose result is ContactImportUtils.loadContacts(), so contact loading can run as a
 * task.
 */
package com.vk.friends.recommendations

import com.vk.utils.ContactImportUtils
import java.util.concurrent.Callable

object ContactsImporter : Callable<ContactImportUtils.Result> {
    override fun call(): ContactImportUtils.Result = ContactImportUtils.loadContacts()
}
