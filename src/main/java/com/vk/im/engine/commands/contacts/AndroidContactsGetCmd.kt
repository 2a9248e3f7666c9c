/*
 * Reads the phone contacts of the device, or a stored copy of them, depending on the source passed
 * in. Reading from the system first checks the read-contacts permission. It then walks the phone
 * rows of the contacts data table and groups them into one AndroidContact per lookup key, with a
 * set of normalised phone numbers for each. The results are kept in a SparseArray keyed by a
 * number derived from the lookup key.
 */
package com.vk.im.engine.commands.contacts

import android.Manifest
import android.provider.ContactsContract
import android.util.SparseArray
import com.vk.core.extensions.putItem
import com.vk.core.sqlite.ContentResolverExt
import com.vk.core.sqlite.getStringOrNull
import com.vk.core.util.hasPermission
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.exceptions.NoReadContactsPermissionException
import com.vk.im.engine.models.contacts.AndroidContact
import com.vk.im.engine.models.contacts.AndroidContactsSource

/**
 * Gets android contacts.
 */
class AndroidContactsGetCmd(private val source: AndroidContactsSource) : BaseImEngineCmd<SparseArray<AndroidContact>>() {

    override fun execute(env: ImEnvironment): SparseArray<AndroidContact> {
        return when (source) {
            AndroidContactsSource.CACHE -> getCachedContacts(env)
            AndroidContactsSource.SYSTEM -> readSystemContacts(env)
        }
    }

    private fun getCachedContacts(env: ImEnvironment): SparseArray<AndroidContact> {
        return env.storageManager.androidContacts.getAll()
    }

    private fun readSystemContacts(env: ImEnvironment): SparseArray<AndroidContact> {
        // Without the permission the query is never issued; callers get
        // NoReadContactsPermissionException instead of an empty result.
        if (!hasContactsPermission(env)) throw NoReadContactsPermissionException()

        val resolver = env.context.contentResolver
        val contacts = SparseArray<AndroidContact>()
        // The selection keeps only rows whose MIME type is the phone item type, so DATA1 below
        // holds a phone number.
        val cursor = ContentResolverExt.query(resolver, ContactsContract.Data.CONTENT_URI, contactsColumns,
                ContactsContract.CommonDataKinds.Phone.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + '\'')
        try {
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    // Rows of one contact share a lookup key, so they map to the same SparseArray
                    // slot and their phones are merged.
                    val phoneId = cursor.getStringOrNull(ContactsContract.Data.LOOKUP_KEY)?.let { Math.abs(it.hashCode()) }
                    // The display name falls back first to the alternative form and then to the
                    // source field; all three may be null.
                    val name = cursor.getStringOrNull(ContactsContract.Data.DISPLAY_NAME) ?:
                            cursor.getStringOrNull(ContactsContract.Data.DISPLAY_NAME_ALTERNATIVE) ?:
                            cursor.getStringOrNull(ContactsContract.Data.DISPLAY_NAME_SOURCE)
                    // Strips every non-word character, for example "+1 (555) 010-2000" becomes
                    // "15550102000". A number made only of such characters ends up empty and is
                    // skipped.
                    val phone = cursor.getStringOrNull(ContactsContract.Data.DATA1)?.replace(nonWordPattern, "")
                    if (phoneId != null && phone != null && phone.isNotEmpty()) {
                        var contact = contacts[phoneId]
                        // A nameless row starts no contact, but a later row with the same key and
                        // a name still can. Rows for a known key add their phone even without a
                        // name, and the set drops repeats.
                        if (contact == null && name != null) {
                            contact = AndroidContact(
                                    name = name,
                                    phoneList = mutableSetOf(phone),
                                    phoneId = phoneId
                            )
                            contacts.putItem(phoneId, contact)
                        } else if (contact != null) {
                            contact.phoneList.add(phone)
                        }
                    }
                    cursor.moveToNext()
                }
            }
        } finally {
            // Closes the cursor even if reading a row throws.
            cursor?.close()
        }
        return contacts
    }

    private fun hasContactsPermission(env: ImEnvironment): Boolean {
        return env.context.hasPermission(Manifest.permission.READ_CONTACTS)
    }

    companion object Defaults {
        private val nonWordPattern = "\\W*".toRegex()
        /**
         * Phone.NUMBER is the same column as DATA1, which the loop reads.
         */
        private val contactsColumns = arrayOf(
            ContactsContract.Data.LOOKUP_KEY,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Data.DISPLAY_NAME,
            ContactsContract.Data.DISPLAY_NAME_ALTERNATIVE,
            ContactsContract.Data.DISPLAY_NAME_SOURCE
        )
    }

    override fun equals(other: Any?): Boolean {
        return toString() == (other as? AndroidContactsGetCmd)?.toString()
    }

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    override fun toString(): String {
        return "AndroidContactsGetSystemCmd"
    }
}
