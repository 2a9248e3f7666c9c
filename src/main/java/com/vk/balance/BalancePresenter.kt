/*
 * Keeps optional references to the fragment or base fragment it is attached to. onCreate only asks
 * the view for page 0, and close finishes whichever of the two is attached.
 */
package com.vk.balance

import com.vk.core.fragments.BaseFragment
import com.vk.core.fragments.FragmentImpl

/**
 * The balance screen's presenter: it holds the screen it is attached to, has the screen load its
 * first page on create, and closes it.
 */
class BalancePresenter(private val view: BalanceViewContract) : BalanceContract {
    private var fragment: FragmentImpl? = null
    private var baseFragment: BaseFragment? = null

    override fun attachBaseFragment(fragment: BaseFragment) {
        baseFragment = fragment
    }

    override fun attachFragment(fragment: FragmentImpl) {
        this.fragment = fragment
    }

    override fun onCreate() {
        view.selectPage(0)
    }

    /**
     * Both references are tried, and the safe calls skip whichever one was never attached.
     */
    override fun close() {
        fragment?.finish()
        baseFragment?.activity?.finish()
    }
}
