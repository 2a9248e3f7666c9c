/*
 * An interface whose single operation, clear, takes nothing and returns nothing.
 */
package com.vk.im.engine.j

interface TmpFileCache {
    fun clear()
}
