/*
 * Holds one notification setting toggle and moves it between server JSON, a Serializer stream and
 * memory. Server data enters through parse. The stream path goes through serializeTo and CREATOR,
 * and CREATOR must read the fields in the same order serializeTo writes them. Only enabled can
 * change after construction, through setEnabled.
 */
package com.vk.dto.notifications.settings

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class NotificationsSettingsConfig(
    val id: String,
    val label: String?,
    val description: String?,
    private var enabled: Boolean,
    val disabledPushes: Boolean?
) : Serializer.StreamParcelableAdapter() {

    val isEnabled: Boolean
        get() = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(id)
        serializer.writeString(label)
        serializer.writeString(description)
        // Stored as the int 1 or 0, and the reader treats only 1 as true.
        serializer.writeInt(if (enabled) 1 else 0)
        serializer.writeSerializable(disabledPushes)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison, so an object of any other class is never equal.
        if (other?.javaClass != NotificationsSettingsConfig::class.java) {
            return false
        }

        other as NotificationsSettingsConfig

        if (id != other.id) return false
        if (label != other.label) return false
        if (description != other.description) return false
        if (enabled != other.enabled) return false
        if (disabledPushes != other.disabledPushes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        // Boolean.hashCode gives 1231 for true and 1237 for false, so toggling enabled alone
        // changes the hash.
        result = 31 * result + enabled.hashCode()
        result = 31 * result + (disabledPushes?.hashCode() ?: 0)
        return result
    }

    companion object NotificationsSettingsConfigParser {
        @JvmField
        val CREATOR = object : Serializer.Creator<NotificationsSettingsConfig> {
            override fun createFromSerializer(serializer: Serializer): NotificationsSettingsConfig {
                return NotificationsSettingsConfig(
                    id = serializer.readString()!!,
                    label = serializer.readString(),
                    description = serializer.readString(),
                    enabled = serializer.readInt() == 1,
                    disabledPushes = serializer.readSerializable() as Boolean?
                )
            }

            override fun newArray(size: Int): Array<NotificationsSettingsConfig?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * For missing keys, optString gives empty strings and optBoolean gives false, so this path
         * never yields null for label, description or disabledPushes.
         */
        fun parse(json: JSONObject): NotificationsSettingsConfig {
            return NotificationsSettingsConfig(
                id = json.optString("id"),
                label = json.optString("label"),
                description = json.optString("description"),
                enabled = json.optBoolean("is_enabled"),
                disabledPushes = json.optBoolean("disabled_pushes")
            )
        }

        val parser: (obj: JSONObject) -> NotificationsSettingsConfig = {
            parse(it)
        }
    }
}
