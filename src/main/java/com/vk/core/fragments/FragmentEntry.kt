/*
 * Describes one fragment to show: its class, its argument Bundle and a string id. It can create
 * that fragment or be rebuilt from a live one. The id links the two sides: createFragment writes
 * it into the arguments, and getImplId, ensureImplId and fromFragment read or add it there.
 * Entries are written to and read from Serializer in a fixed field order, and equality depends on
 * the id alone.
 */
package com.vk.core.fragments

import android.os.Bundle
import com.vk.core.serialize.Serializer
import java.util.UUID

class FragmentEntry private constructor(
    private val fragmentClass: Class<out FragmentImpl>,
    private val arguments: Bundle,
    val id: String
) : Serializer.StreamParcelableAdapter() {

    /**
     * Read once from the arguments at construction; it is null when the key is absent, and later
     * edits to the Bundle are not seen.
     */
    @Suppress("UNCHECKED_CAST")
    private val rootFragmentClass: Class<out FragmentImpl>? =
        arguments.getSerializable(KEY_ROOT_CLASS) as Class<out FragmentImpl>?

    constructor(fragmentClass: Class<out FragmentImpl>, arguments: Bundle? = null)
            : this(fragmentClass, arguments ?: Bundle(), UUID.randomUUID().toString())

    /**
     * Writes the class, then the Bundle, then the id; CREATOR reads in this same order, so the two
     * must change together.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeSerializable(fragmentClass)
        serializer.writeBundle(arguments)
        serializer.writeString(id)
    }

    override fun equals(other: Any?): Boolean {
        // Entries with the same id are equal even if class or arguments differ; hashCode uses the
        // id too, so the two stay consistent.
        return id == (other as? FragmentEntry)?.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    fun findFragment(manager: FragmentManagerImpl): FragmentImpl {
        return manager.findFragmentById(id)
    }

    fun getArguments2(): Bundle {
        return arguments
    }

    fun getFragmentClass(): Class<out FragmentImpl> {
        return fragmentClass
    }

    fun getRootFragmentClass(): Class<out FragmentImpl>? {
        return rootFragmentClass
    }

    fun createFragment(): FragmentImpl {
        // newInstance needs an accessible no-argument constructor and throws otherwise.
        val fragment = fragmentClass.newInstance()
        // The entry's own Bundle gets the id and is handed to the fragment, so both share later
        // changes, and getImplId on this fragment returns this entry's id.
        arguments.putString(KEY_IMPL_ID, id)
        fragment.arguments = arguments
        fragment.attachEntry(this)
        return fragment
    }

    fun isHideBottomFragment(): Boolean{
        // Returns true when the key was never set.
        return arguments.getBoolean(KEY_HIDE_BOTTOM_FRAGMENT, true)
    }

    companion object {

        private const val KEY_ROOT_CLASS = "_fragment_impl_key_root_fragment"
        private const val KEY_IMPL_ID = "_fragment_impl_key_impl_id"
        private const val KEY_HIDE_BOTTOM_FRAGMENT = "_fragment_impl_key_hide_bottom_fragment"

        @JvmField
        val CREATOR = object : Serializer.Creator<FragmentEntry> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromSerializer(serializer: Serializer): FragmentEntry {
                // Each !! throws NullPointerException if the stream yields null for that field.
                return FragmentEntry(
                    serializer.readSerializable<Class<*>>()!! as Class<out FragmentImpl>,
                    serializer.readBundle(FragmentEntry::class.java.classLoader!!)!!,
                    serializer.readString()!!
                )
            }

            override fun newArray(n: Int) = arrayOfNulls<FragmentEntry>(n)
        }

        fun fromFragment(fragment: FragmentImpl): FragmentEntry? {
            val arguments = fragment.arguments
            // A fragment without arguments gives null, and no id is created for it here.
            return if (arguments != null) {
                FragmentEntry(
                    fragment.javaClass,
                    arguments,
                    ensureImplId(fragment)
                )
            } else null
        }

        fun getImplId(fragment: FragmentImpl): String? {
            val arguments = fragment.arguments
            return arguments?.getString(KEY_IMPL_ID)
        }

        /** Returns the fragment's id, generating and storing a new one if it has none. */
        fun ensureImplId(fragment: FragmentImpl): String {
            var implId = getImplId(fragment)
            // A null or empty stored id counts as missing; an existing id is returned unchanged,
            // so repeated calls give the same id.
            if (implId.isNullOrEmpty()) {
                implId = UUID.randomUUID().toString()
                // A Bundle is created only when absent, so an existing one keeps its other keys.
                if (fragment.arguments == null) {
                    fragment.arguments = Bundle()
                }
                fragment.arguments!!.putString(KEY_IMPL_ID, implId)
            }
            return implId
        }
    }
}
