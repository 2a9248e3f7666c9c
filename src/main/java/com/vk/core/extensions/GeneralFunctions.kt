package com.vk.core.extensions

object GeneralFunctions {
    fun boolToInt(value: Boolean) = if (value) 1 else 0

    /**
     * Anonymous classes give an empty name.
     */
    fun simpleClassName(instance: Any) = instance.javaClass.simpleName
}
