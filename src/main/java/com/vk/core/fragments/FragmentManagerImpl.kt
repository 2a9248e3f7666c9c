/*
 * Adapts ParentSupportFragmentManager to FragmentImpl, built from a parent fragment or an
 * activity, and passes back-stack size, fragment changes and removals to an optional bridge. Until
 * setBackStackBridge supplies one, the size reads 0 and the other calls do nothing.
 */
package com.vk.core.fragments

import android.app.Activity
import com.vk.core.fragments.j.b.ParentSupportFragmentManager

class FragmentManagerImpl : ParentSupportFragmentManager<FragmentImpl>, FragmentManagerBackStackBridge {

    /**
     * Built on the first read of simple, then reused for every later read.
     */
    private val simpleLazy = lazy {
        FragmentManagerImplSimple(this)
    }

    private var backStackBridge: FragmentManagerBackStackBridge? = null

    constructor(fragment: FragmentImpl) : super(fragment)

    constructor(activity: Activity) : super(activity)

    override fun getBackStackSize(): Int = backStackBridge?.getBackStackSize() ?: 0

    override fun onFragmentChanged(fragment: FragmentImpl) {
        backStackBridge?.onFragmentChanged(fragment)
    }

    override fun removeFromBackStack(fragment: FragmentImpl) {
        backStackBridge?.removeFromBackStack(fragment)
    }

    fun setBackStackBridge(bridge: FragmentManagerBackStackBridge?) {
        backStackBridge = bridge
    }

    val simple: FragmentManagerImplSimple
        get() = simpleLazy.value

}
