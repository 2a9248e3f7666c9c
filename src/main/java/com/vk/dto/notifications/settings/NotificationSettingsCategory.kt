/*
 * Describes one notification-settings category with labels, an icon, a push key/value pair, an
 * optional list of selectable configs, and an optional example notification with hint text. parse
 * builds it from JSON, turning each settings entry through NotificationsSettingsConfig.parser and
 * the hint example through NotificationItem.parse with the caller's NotificationsResponseData.
 * serializeTo and CREATOR carry all eleven fields in one fixed order. selectConfig and
 * getSelectedSetting treat the configs as a single choice keyed by id, while the push helpers read
 * pushKey and pushValue. Equality and hashing ignore count and both hint fields.
 */
package com.vk.dto.notifications.settings

import com.vk.core.extensions.CollectionExt
import com.vk.core.serialize.Serializer
import com.vk.dto.notifications.NotificationItem
import com.vk.dto.notifications.NotificationsGetResponse.NotificationsResponseItem
import com.vk.dto.notifications.NotificationsResponseData

import org.json.JSONObject

class NotificationSettingsCategory(
    val id: String,
    val label: String?,
    var description: String?,
    val iconType: String?,
    val iconUrl: String?,
    val pushKey: String?,
    var pushValue: String?,
    val settings: ArrayList<NotificationsSettingsConfig>?,
    var count: Int,
    val hintExample: NotificationsResponseItem?,
    val hintText: String?
) : Serializer.StreamParcelableAdapter() {

    companion object {
        /**
         * Reads fields in the exact order serializeTo writes them. id is read with !!, so a stream
         * holding a null id throws here.
         */
        @JvmField
        val CREATOR: Serializer.Creator<NotificationSettingsCategory> =
            object : Serializer.Creator<NotificationSettingsCategory> {
                override fun createFromSerializer(serializer: Serializer): NotificationSettingsCategory {
                    return NotificationSettingsCategory(
                        serializer.readString()!!,
                        serializer.readString(),
                        serializer.readString(),
                        serializer.readString(),
                        serializer.readString(),
                        serializer.readString(),
                        serializer.readString(),
                        serializer.readArrayList(NotificationsSettingsConfig.CREATOR),
                        serializer.readInt(),
                        serializer.readStreamParcelable(NotificationsResponseItem::class.java.classLoader),
                        serializer.readString()
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<NotificationSettingsCategory>(size)
            }

        /**
         * optString yields an empty string for a missing key, so id, label, description, the icon
         * fields and the push fields come out empty rather than null. Only hintText uses a null
         * default and can be null.
         */
        fun parse(json: JSONObject, data: NotificationsResponseData): NotificationSettingsCategory {
            val id = json.optString("id")
            val label = json.optString("label")
            val description = json.optString("description")
            val iconType = json.optString("icon_type")
            val iconUrl = json.optString("icon_url")
            val pushKey = json.optString("push_key")
            val pushValue = json.optString("push_value")
            val callbackFunc = NotificationsSettingsConfig.parser
            // settings is null when the "settings" array is absent. It is an empty list when the
            // array is present but every entry is skipped, either because it is not an object or
            // because the parser returned null.
            val settings = json.optJSONArray("settings")?.let {
                val array = arrayListOf<NotificationsSettingsConfig>()
                for (i in 0 until it.length()) {
                    val serverSetting = it.optJSONObject(i)?.let { setting ->
                        callbackFunc(setting)
                    }
                    serverSetting?.let { array.add(it) }
                }
                array
            }
            // A missing key gives -1 here, not 0.
            val count = json.optInt("count", -1)
            val hintExampleJson = json.optJSONObject("hint_example")
            val hintExample =
                hintExampleJson?.let { NotificationsResponseItem.fromNotification(NotificationItem.parse(it, data)) }
            // Unlike the other strings, a missing hint_text stays null, which hasHintText reports
            // as false.
            val hintText = json.optString("hint_text", null)
            return NotificationSettingsCategory(
                id,
                label,
                description,
                iconType,
                iconUrl,
                pushKey,
                pushValue,
                settings,
                count,
                hintExample,
                hintText
            )
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(id)
        serializer.writeString(label)
        serializer.writeString(description)
        serializer.writeString(iconType)
        serializer.writeString(iconUrl)
        serializer.writeString(pushKey)
        serializer.writeString(pushValue)
        serializer.writeList(settings)
        serializer.writeInt(count)
        serializer.writeStreamParcelable(hintExample)
        serializer.writeString(hintText)
    }

    /**
     * Enables each config whose id equals config.id and disables all others. For example, ids a, b
     * and c with b passed leave only b enabled, and getSelectedSetting then returns the first
     * enabled config.
     */
    fun selectConfig(config: NotificationsSettingsConfig) {
        settings?.forEach {
            it.setEnabled(it.id == config.id)
        }
    }

    /**
     * Field values are passed as they are, so the copy shares the same settings list and config
     * objects. setEnabled calls made through the copy act on the original's configs too.
     */
    fun copy(): NotificationSettingsCategory = NotificationSettingsCategory(
        id,
        label,
        description,
        iconType,
        iconUrl,
        pushKey,
        pushValue,
        settings,
        count,
        hintExample,
        hintText
    )

    /**
     * The icon counts as visible when a URL is present, or when iconType is "custom" even with no
     * URL.
     */
    fun isIconVisible(): Boolean = !iconUrl.isNullOrEmpty() || iconType == "custom"

    fun hasSettings(): Boolean = (settings?.size ?: 0) > 0

    fun hasHintExample(): Boolean = hintExample != null

    fun hasHintText(): Boolean = hintText.isNullOrBlank().not()

    /**
     * Both fields must be non-blank. For example, pushKey "k" with pushValue "off" gives
     * hasPushData true and isPushOff true, so isPushEnabled is false.
     */
    fun hasPushData(): Boolean = pushKey.isNullOrBlank().not() && pushValue.isNullOrBlank().not()

    fun isPushOff(): Boolean = pushValue == "off"

    /**
     * This is true whenever both push fields are non-blank and pushValue is not "off"; the
     * explicit "on" check only matters when pushKey is blank.
     */
    fun isPushEnabled(): Boolean = (hasPushData() && !isPushOff()) || pushValue == "on"

    fun getSelectedSetting(): NotificationsSettingsConfig? = settings?.find { it.isEnabled }

    /**
     * Compares id, the six optional strings, and settings through CollectionExt.listsEqual.
     * Categories that differ only in count, hintExample or hintText are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NotificationSettingsCategory

        if (id != other.id) return false
        if (label != other.label) return false
        if (description != other.description) return false
        if (iconType != other.iconType) return false
        if (iconUrl != other.iconUrl) return false
        if (pushKey != other.pushKey) return false
        if (pushValue != other.pushValue) return false
        if (CollectionExt.listsEqual(settings, other.settings).not()) return false

        return true
    }

    /**
     * The hash covers the same fields as equals. description and pushValue are mutable and feed
     * into it, so changing them while the category is a hash-set element or map key breaks lookup.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (iconType?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (pushKey?.hashCode() ?: 0)
        result = 31 * result + (pushValue?.hashCode() ?: 0)
        result = 31 * result + CollectionExt.listHashCode(settings)
        return result
    }
}
