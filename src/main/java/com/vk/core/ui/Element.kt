/*
 * Base type whose instances expose sibling elements and print their class name.
 */
package com.vk.core.ui

internal abstract class Element {

    abstract val siblings: Set<Element>

    override fun toString(): String {
        return javaClass.simpleName
    }
}
