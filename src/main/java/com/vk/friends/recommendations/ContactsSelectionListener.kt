/*
 * Function adapter that hands a selected-contacts list to onContactsSelected as a non-null list.
 */
package com.vk.friends.recommendations

object ContactsSelectionListener : (List<String?>) -> Unit {
    fun onContactsSelected(list: List<String>) {}

    override fun invoke(list: List<String?>) {
        onContactsSelected(list as List<String>)
    }
}
