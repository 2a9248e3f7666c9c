/*
 * Wraps one navigation step as a no-argument function that asks the controller's listener to move
 * from fragmentOld to fr's current element, flushing the controller's queue once the listener
 * calls back.
 */
package com.vk.core.fragments

import kotlin.jvm.internal.Ref

internal class FragmentNavigationControllerAddOrShowAction(
    private val controller: FragmentNavigationController,
    private val fragmentOld: FragmentImpl?,
    private val fr: Ref.ObjectRef<FragmentImpl?>,
    private val forwardNav: Boolean
) : () -> Unit {
    override fun invoke() = invokeAction()

    fun invokeAction() {
        // fr.element is read here, so a fragment assigned to the ref after construction is the one
        // used.
        controller.listener.navigateBetween(fragmentOld, fr.element, forwardNav) {
            controller.flushQueued()
        }
    }
}
