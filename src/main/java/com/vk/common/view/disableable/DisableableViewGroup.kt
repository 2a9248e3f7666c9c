package com.vk.common.view.disableable

/** A view group whose touches can be turned off: while off, its children get none. */
interface DisableableViewGroup {
    /**
     * False keeps touches from the children until it is called again with true.
     */
    fun setTouchEnabled(enabled: Boolean)
}
