/*
 * Sorts each visited contact id into one of two sets. An id with no stored contact goes into
 * missing, and one last synced at or before staleBefore goes into stale.
 */
package com.vk.im.engine.commands.contacts

import android.util.SparseArray
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.utils.collection.IntArraySet
import com.vk.im.engine.utils.collection.IntCollection

internal class ContactStaleFilter(
    private val contacts: SparseArray<Contact>,
    private val missing: IntArraySet,
    private val staleBefore: Long,
    private val stale: IntArraySet
) : IntCollection.IntVisitor {

    override fun accept(value: Int) {
        val contact = contacts.get(value)
        if (contact == null) {
            missing.add(value)
        } else if (contact.syncTime <= staleBefore) {
            stale.add(value)
        }
    }
}
