package com.vk.api.base.persistent

import com.vk.api.base.ApiRequest
import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * A request kept in the persistent queue until it can be sent: its method and parameters, which
 * are what is stored, and the callback told of its answer while the app still runs.
 */
class PersistentRequest(
    private val method: String,
    private val params: Map<String, String>,
    val callback: ((Throwable?, JSONObject?) -> Unit)? = null,
) : Serializer.StreamParcelable {

    /** The request as it is sent again; its answer is the raw JSON. */
    val apiRequest: ApiRequest<JSONObject>
        get() = ApiRequest<JSONObject>(method).also { it.params.putAll(params) }

    /**
     * Only the method and params are stored; the callback is not, so a request read back has none.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(method)
        s.writeInt(params.size)
        params.forEach { (key, value) ->
            s.writeString(key)
            s.writeString(value)
        }
    }

    /**
     * The callback plays no part in equality, so the same call with another callback counts as
     * equal.
     */
    override fun equals(other: Any?) = other is PersistentRequest && other.method == method && other.params == params

    override fun hashCode() = 31 * method.hashCode() + params.hashCode()

    override fun toString() = "PersistentRequest($method, $params)"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PersistentRequest> {
            override fun createFromSerializer(s: Serializer): PersistentRequest {
                val method = s.readString().orEmpty()
                val params = LinkedHashMap<String, String>()
                // Read back in write order: the count, then each key followed by its value, kept
                // in that order by the LinkedHashMap. A null string comes back as an empty one.
                repeat(s.readInt()) { params[s.readString().orEmpty()] = s.readString().orEmpty() }
                return PersistentRequest(method, params)
            }

            override fun newArray(size: Int) = arrayOfNulls<PersistentRequest>(size)
        }
    }
}
