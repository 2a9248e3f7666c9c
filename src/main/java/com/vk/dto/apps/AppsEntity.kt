/*
 * Pairs the list of app sections with the list of app activities in one value that has no
 * serialization of its own. Equality and hash follow both lists.
 */
package com.vk.dto.apps

import com.vk.dto.common.data.VKList

class AppsEntity(

    /**
     * Список секций с приложениями
     */
    val appsSections: VKList<AppsSection>,

    /**
     * Список активностей приложений
     */
    val appActivities: VKList<AppActivities>

) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppsEntity) return false

        return appsSections == other.appsSections
                && appActivities == other.appActivities
    }

    /**
     * Combines the two list hashes with the usual multiplier of 31, so entities with equal lists
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = appsSections.hashCode()
        result = 31 * result + appActivities.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppsEntity(appsSections=$appsSections, appActivities=$appActivities)"
    }
}
