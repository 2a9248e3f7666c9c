package com.vk.catalog2.core

import kotlin.reflect.KClass

/**
 * Helpers for naming catalog entry points.
 */
object CatalogEntryPointFactoryUtils {
    /** The start of the tokens of a screen class's entry points: its simple name. */
    @JvmStatic
    fun tokenPrefix(screen: KClass<*>): String = screen.java.simpleName
}
