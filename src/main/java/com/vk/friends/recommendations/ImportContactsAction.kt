/*
 * Starts a contacts import: it sets the contacts sync state to 1, then opens FriendsImportFragment
 * for contacts, titled import_contacts, from the given activity.
 */
package com.vk.friends.recommendations

import androidx.fragment.app.FragmentActivity
import com.vk.contacts.ContactsSyncUtils
import com.vtosters.lite.R

class ImportContactsAction(private val activity: FragmentActivity) : () -> Unit {
    override fun invoke() {
        ContactsSyncUtils.setSyncState(1)
        FriendsImportFragment.ImportNavigator(R.string.import_contacts, FriendsImportFragment.ImportType.CONTACTS).go(activity)
    }
}
