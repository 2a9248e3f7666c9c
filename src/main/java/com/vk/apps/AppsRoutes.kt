package com.vk.apps

import android.content.Context
import com.vk.dto.apps.AppActivities

/** Where the mini apps catalog's items lead. */
object AppsRoutes {
    /** An activity of the catalog opens its app. */
    fun openActivity(context: Context, activity: AppActivities) =
        context.openApp(id = activity.appId, refer = "catalog_activity", sectionId = null)
}
