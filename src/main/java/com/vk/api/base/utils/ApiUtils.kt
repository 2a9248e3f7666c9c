package com.vk.api.base.utils

/** Helpers for building request parameters. */
object ApiUtils {
    /** Joins the values with commas, e.g. [1, 2] as "1,2". */
    @JvmStatic
    fun join(values: Collection<*>): String = values.joinToString(",")
}
