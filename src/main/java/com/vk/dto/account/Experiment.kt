package com.vk.dto.account

import com.vk.core.serialize.JSONSerialize
import org.json.JSONObject

/**
 * One server experiment the account takes part in, and its value. Written back under the enum
 * name, which is how a saved list is read again.
 */
data class Experiment(val type: Type, val value: String?) : JSONSerialize {

    /** The experiments this client knows; the server names them by key. */
    enum class Type(val key: String) {
        UNKNOWN("unknown")
    }

    /**
     * This writes the enum name, not the server key. A null value drops the "value" entry, because
     * JSONObject.put with null removes the key.
     */
    override fun toJson(): JSONObject = JSONObject().put("name", type.name).put("value", value)
}
