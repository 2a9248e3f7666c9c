/*
 * Small helpers that turn a Boolean into 1 or 0 and read an object's runtime simple class name;
 * the top-level functions delegate to them.
 */
package com.vk.core.extensions

object GeneralFunctions {
    fun boolToInt(value: Boolean) = if (value) 1 else 0

    fun simpleClassName(instance: Any) = instance.javaClass.simpleName
}

fun Any.simpleClassName(): String = GeneralFunctions.simpleClassName(this)

fun className(instance: Any): String = GeneralFunctions.simpleClassName(instance)

/** The simple class name and identity hash, e.g. "AttachImage@1b2c3d". */
fun Any.describe(): String = simpleClassName() + "@" + Integer.toHexString(System.identityHashCode(this))
