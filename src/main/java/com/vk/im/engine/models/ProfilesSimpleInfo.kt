/*
 * Plain id-keyed arrays of profiles by kind, without EntityIntMap's missed and expired ids;
 * ProfilesInfo's constructor clones them.
 */
package com.vk.im.engine.models

import android.util.SparseArray
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.users.User

/** Profiles as an answer or a merge gives them, by id. */
class ProfilesSimpleInfo(
    val users: SparseArray<User> = SparseArray(),
    val contacts: SparseArray<Contact> = SparseArray(),
    val emails: SparseArray<Email> = SparseArray(),
    val groups: SparseArray<Group> = SparseArray()
) {
    /**
     * True only when all four arrays are empty.
     */
    fun isEmpty() = users.size() + contacts.size() + emails.size() + groups.size() == 0
}
