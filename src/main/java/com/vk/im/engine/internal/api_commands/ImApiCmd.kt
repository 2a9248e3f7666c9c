/*
 * Builds a MethodCall from the method name, the awaitNetwork flag and the subclass's params, runs
 * it through the ApiManager, and hands the reply's "response" value to the subclass's parse.
 */
package com.vk.im.engine.internal.api_commands

import com.vk.api.internal.ApiManager
import com.vk.api.internal.InternalApiCommand
import com.vk.api.internal.MethodCall
import com.vk.api.sdk.VKApiResponseParser
import org.json.JSONObject

/** One API method that the engine calls: its parameters, and what its "response" becomes. */
abstract class ImApiCmd<T>(private val method: String, private val awaitNetwork: Boolean) : InternalApiCommand<T>() {

    protected abstract fun params(): Map<String, Any?>

    protected abstract fun parse(response: Any): T

    override fun call(manager: ApiManager): T {
        val builder = MethodCall.Builder().setMethodName(method).setAwaitNetwork(awaitNetwork)
        // Each value is sent through toString, and a null value is added as a null param.
        params().forEach { (key, value) -> builder.addParam(key, value?.toString()) }
        return manager.execute(builder.build(), object : VKApiResponseParser<T> {
            // The reply string is parsed as a JSON object; JSONObject.get throws JSONException
            // when there is no "response" key.
            override fun parse(response: String) = parse(JSONObject(response).get("response"))
        })
    }
}
