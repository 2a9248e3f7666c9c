/*
 * Adapts a ViewPager to fragments held by a FragmentManagerImpl, keeping per-position fragments
 * and saved states in two lists that grow with null padding. instantiateItem and destroyItem open
 * a manager transaction on demand, and finishUpdate commits it, so one pager update batch becomes
 * one transaction. setPrimaryItem moves menu visibility and the user-visible hint to the current
 * page. saveState and restoreState carry both lists through a Bundle.
 */
package com.vk.core.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.vk.core.fragments.j.b.ParentSupportFragment
import com.vk.core.ui.v.j.g.UiTrackingPagerAdapter
import com.vk.metrics.eventtracking.VkTracker

abstract class FragmentStatePagerAdapterImpl
@JvmOverloads
constructor(
    private val fragmentManager: FragmentManagerImpl,
    private val reuseInstances: Boolean = false
) : UiTrackingPagerAdapter() {

    private val savedStates = ArrayList<Parcelable?>()

    private val fragments = ArrayList<FragmentImpl?>()

    private var primaryFragment: FragmentImpl? = null

    // Gives the cached fragment, or null when the list is too short or destroyItem cleared that
    // slot; getItem is not consulted.
    fun isPositionChanged(position: Int): FragmentImpl? =
        if (fragments.size > position) {
            fragments[position]
        } else {
            null
        }

    abstract fun getItem(position: Int): FragmentImpl

    protected fun setPrimaryItemSuper(container: ViewGroup, position: Int, obj: Any) {
        super.setPrimaryItem(container, position, obj)
    }

    protected fun setFragmentVisible(fragment: FragmentImpl?, visible: Boolean) {
        fragment?.setMenuVisibility(visible)
        fragment?.setUserVisibleHint(visible)
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (fragments.size > position) {
            val f = fragments[position]
            if (f != null) {
                // The cached fragment is kept unless reuseInstances is set and getItem now gives a
                // different fragment; that old one is destroyed, saving its state, and a new one
                // is built below.
                if (getItem(position) == f || !reuseInstances) {
                    return f
                }
                destroyItem(container, position, f)
            }
        }

        if (!fragmentManager.isTransactionStarted()) {
            fragmentManager.beginTransaction()
        }

        val fragment = getItem(position)
        // Applies the state saved when this position was last destroyed; if applying fails, the
        // error is reported and the fragment is added without it.
        if (savedStates.size > position) {
            val fss = savedStates[position]
            if (fss != null) {
                try {
                    (fragment as ParentSupportFragment).setInitialState(fss)
                } catch (e: Exception) {
                    VkTracker.reportException(e)
                }
            }
        }
        // Pads with nulls so the index exists, e.g. size 1 and position 3 adds three nulls.
        while (fragments.size <= position) fragments.add(null)
        // New pages start hidden; setPrimaryItem later shows the current one.
        fragment?.setMenuVisibility(false)
        try {
            fragment?.setUserVisibleHint(false)
        } catch (e: Exception) {
            fragment!!.setInitialSavedState(null)
        }
        fragments[position] = fragment
        fragmentManager.addFragment(container.id, fragment, FragmentEntry.ensureImplId(fragment!!))

        return fragment
    }

    /**
     * Remove a fragment at the specified position.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as? FragmentImpl
        if (fragment != null) {
            if (!fragmentManager.isTransactionStarted()) {
                fragmentManager.beginTransaction()
            }
            // Pads the same way as in instantiateItem so the state slot exists.
            while (savedStates.size <= position) savedStates.add(null)
            // Only added fragments get a saved state; others get null, so the next instantiateItem
            // builds them fresh.
            savedStates[position] = if (fragment.isAdded) fragmentManager.saveFragmentInstanceState(fragment) else null
            fragments[position] = null
            fragmentManager.removeFragment(fragment)
        }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as? FragmentImpl
        if (fragment != null) {
            // The primary item only changes while the parent fragment is visible to the user
            val parentFragment = fragment.parentFragment
            if (parentFragment != null && parentFragment.userVisibleHint) {
                // Acting only on a change stops repeated hint updates for the same page.
                if (fragment != primaryFragment) {
                    setFragmentVisible(primaryFragment, false)
                    setFragmentVisible(fragment, true)
                    primaryFragment = fragment
                    super.setPrimaryItem(container, position, obj)
                }
            }
        }
    }

    override fun startUpdate(container: ViewGroup) {
        // Fragments are added under container.id, so a pager without an id cannot host them.
        if (container.id == View.NO_ID) {
            throw IllegalStateException("ViewPager with adapter $this requires a view id")
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        // Commits the transaction opened during this update, if either item method began one.
        if (fragmentManager.isTransactionStarted()) {
            fragmentManager.commitTransaction()
        }
    }

    override fun isViewFromObject(view: View, o: Any): Boolean {
        return (o as FragmentImpl).view === view
    }

    override fun saveState(): Parcelable? {
        // Stays null, and null is returned, when there are no saved states and no added fragments.
        var state: Bundle? = null
        if (savedStates.size > 0) {
            state = Bundle()
            val fss = arrayOfNulls<Fragment.SavedState>(savedStates.size)
            savedStates.toArray(fss)
            state.putParcelableArray("states", fss)
        }
        for (i in 0 until fragments.size) {
            val fragment = fragments[i]
            if (fragment != null && fragment.isAdded) {
                if (state == null) {
                    state = Bundle()
                }
                // Each added fragment goes under "f" plus its index, e.g. "f2", which restoreState
                // parses back.
                fragmentManager.putFragment(state, "f$i", fragment)
            }
        }
        return state
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        if (state == null) {
            return
        }
        val bundle = state as Bundle?
        bundle!!.classLoader = loader
        val fss = bundle.getParcelableArray("states")
        // Both lists are replaced by the bundle's contents, not merged.
        savedStates.clear()
        fragments.clear()
        if (fss != null) {
            for (i in fss.indices) savedStates.add(fss[i] as Fragment.SavedState?)
        }
        for (key in bundle.keySet()) {
            if (key.startsWith("f")) {
                // Key "f3" gives index 3, so the list is padded to size 4; restored fragments come
                // back hidden, as in instantiateItem.
                val index = Integer.parseInt(key.substring(1))
                val f = fragmentManager.getFragment(bundle, key)
                if (f != null) {
                    while (fragments.size <= index) fragments.add(null)
                    f.setMenuVisibility(false)
                    fragments[index] = f
                }
            }
        }
    }

    private companion object
}
