/*
 * Matches fragment entries by equal fragment class; two null entries match too.
 */
package com.vk.core.fragments

internal object ShowStackEntryComparator : (FragmentEntry?, FragmentEntry?) -> Boolean {

    override fun invoke(entry1: FragmentEntry?, entry2: FragmentEntry?): Boolean =
        entry1?.getFragmentClass() == entry2?.getFragmentClass()

}
