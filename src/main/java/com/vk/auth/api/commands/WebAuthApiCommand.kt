/*
 * Performs a web auth exchange for an auth hash by building a WebAuthHttpUrlGetCall and letting
 * the manager execute it.
 */
package com.vk.auth.api.commands

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.internal.ApiCommand
import com.vk.auth.api.VKAuthApiManager
import com.vk.auth.api.VKWebAuthException
import com.vk.auth.api.b.WebAuthHttpUrlGetCall
import com.vk.auth.api.models.WebAuthAnswer

class WebAuthApiCommand internal constructor(private val authHash: String, private val tokenType: String = "access_token", private val maxAttempts: Int = 3) : ApiCommand<WebAuthAnswer>() {

    @Throws(VKWebAuthException::class)
    override fun onExecute(manager: VKApiManager): WebAuthAnswer {
        // Precondition: the manager must be a VKAuthApiManager; any other manager makes this cast
        // throw ClassCastException.
        manager as VKAuthApiManager
        val callHttpUrlGet = WebAuthHttpUrlGetCall(authHash, manager.getConfig().callTimeoutMs, maxAttempts, tokenType)
        return manager.executeWebAuthCall(callHttpUrlGet)
    }
}
