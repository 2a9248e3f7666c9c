package com.vk.utils

import android.provider.ContactsContract
import com.vk.core.util.AppContextHolder
import com.vk.dto.common.Contact

/** The contacts that an import sends to the friends search, and the device's address book. */
object ContactImportUtils {
    /**
     * The contacts of one import [source] ("address_book", "email", "twitter", ...), [hash] naming
     * the account they come from, and whether the import keeps them in sync.
     */
    class Result @JvmOverloads constructor(
        val source: String,
        val hash: String,
        val contacts: List<Contact>,
        val isSync: Boolean = false
    )

    /** The address book's contacts: each name with its phone numbers. */
    @JvmStatic
    fun loadContacts(): Result {
        /**
         * A LinkedHashMap keeps the names in the order they are first met.
         */
        val phones = LinkedHashMap<String, MutableList<String>>()
        AppContextHolder.context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows without a number are skipped.
                val number = cursor.getString(1) ?: continue
                // Rows are grouped by display name, so two contacts with the same name merge into
                // one. A missing name groups them under an empty name.
                phones.getOrPut(cursor.getString(0).orEmpty()) { ArrayList() }.add(number)
            }
        }
        /**
         * The address book has no account, so its hash is empty.
         */
        return Result("address_book", "", phones.map { (name, numbers) -> Contact(name, numbers) })
    }
}
