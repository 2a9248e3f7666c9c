package com.vk.core.util

import kotlin.reflect.KProperty

/** A property delegate that keeps one value for each thread. */
fun <T> threadLocal(initializer: () -> T): ThreadLocalDelegate<T> = ThreadLocalDelegateExt.createDelegate(initializer)

/**
 * Lets "val x by threadLocal { ... }" read the current thread's value.
 */
operator fun <T> ThreadLocalDelegate<T>.getValue(thisRef: Any?, property: KProperty<*>): T = get()
