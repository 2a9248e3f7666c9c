/*
 * Mutable host and port pair, defaulting to a null host and port -1.
 */
package com.vk.httpexecutor.api

data class Host(var host: String? = null,
                var port: Int = -1)
