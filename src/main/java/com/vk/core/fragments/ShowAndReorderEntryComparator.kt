/*
 * Two fragment entries match when their fragment classes are equal, including when both entries
 * are null.
 */
package com.vk.core.fragments

internal object ShowAndReorderEntryComparator : (FragmentEntry?, FragmentEntry?) -> Boolean {

    override fun invoke(entry1: FragmentEntry?, entry2: FragmentEntry?): Boolean =
        entry1?.getFragmentClass() == entry2?.getFragmentClass()

}
