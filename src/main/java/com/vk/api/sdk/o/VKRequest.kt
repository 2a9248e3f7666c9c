/*
 * Collects a method's parameters. It then hands the manager a VKMethodCall with a copy of them,
 * plus a parser that turns the answer text into a JSONObject for the subclass's parse.
 */
package com.vk.api.sdk.o

import com.vk.api.sdk.VKApiManager
import com.vk.api.sdk.VKApiResponseParser
import com.vk.api.sdk.VKMethodCall
import com.vk.api.sdk.internal.ApiCommand
import org.json.JSONObject

/** A method call with its parameters, run through the manager and parsed by the subclass. */
abstract class VKRequest<T>(val method: String) : ApiCommand<T>() {

    /**
     * Keeps insertion order, so parameters go out in the order they were first added; a repeated
     * name replaces the value in its first place.
     */
    private val params = LinkedHashMap<String, String>()

    fun addParam(name: String, value: String?): VKRequest<T> {
        // A null value is skipped, and any earlier value for that name stays in place.
        if (value != null) params[name] = value
        return this
    }

    /**
     * Returns this, so calls chain; addParam("count", 20) stores "20".
     */
    fun addParam(name: String, value: Int): VKRequest<T> = addParam(name, value.toString())

    /**
     * The map is copied, so parameters added after execute starts do not change the sent call. The
     * version and retry count keep VKMethodCall's defaults.
     */
    @Throws(Exception::class)
    override fun onExecute(manager: VKApiManager): T =
        manager.execute(VKMethodCall(method, LinkedHashMap(params)), object : VKApiResponseParser<T> {
            // Text that is not a JSON object makes the JSONObject constructor throw, and that
            // exception leaves the parser.
            override fun parse(response: String): T = this@VKRequest.parse(JSONObject(response))
        })

    @Throws(Exception::class)
    abstract fun parse(json: JSONObject): T
}
