/*
 * Describes one group, whether an app can be installed into it, and the text that describes the
 * install. It is built from JSON by parse and passed through the Serializer stream. serializeTo
 * and CREATOR must keep the same field order: group, then flag, then description.
 */
package com.vk.dto.apps

import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import org.json.JSONObject

class AppsGroupsContainer(

    /**
     * Группа
     */
    val group: Group,

    /**
     * Можно ли установить приложение в данную группу
     */
    val isCanInstall: Boolean,

    /**
     * Описание установки приложения
     */
    val installDescription: String

) : Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(group)
        s.writeBoolean(isCanInstall)
        s.writeString(installDescription)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppsGroupsContainer) return false

        return group == other.group
                && isCanInstall == other.isCanInstall
                && installDescription == other.installDescription
    }

    override fun hashCode(): Int {
        var result = group.hashCode()
        // The flag adds 1 when true and 0 when false before the description hash is mixed in.
        result = 31 * result + (if (isCanInstall) 1 else 0)
        result = 31 * result + installDescription.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppsGroupsContainer(group=$group, isCanInstall=$isCanInstall, installDescription=$installDescription)"
    }

    companion object {
        @JvmField
        val CREATOR =
            object : Serializer.Creator<AppsGroupsContainer> {
                // Unlike AppActivities, a null description here throws through the non-null
                // assertion instead of becoming empty. A null group throws the same way.
                override fun createFromSerializer(s: Serializer) = AppsGroupsContainer(
                    s.readStreamParcelable(Group::class.java.classLoader)!!,
                    s.readBoolean(),
                    s.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<AppsGroupsContainer?>(size)
            }

        /**
         * All three keys are required. getJSONObject, getBoolean and getString throw JSONException
         * when a key is absent or has the wrong type, and getBoolean also accepts the strings
         * "true" and "false".
         */
        fun parse(json: JSONObject) = AppsGroupsContainer(
            Group(json.getJSONObject("group")),
            json.getBoolean("can_install"),
            json.getString("install_description")
        )
    }
}
