/*
 * Opens the API config's base URL with /support appended in whatever app handles a view intent.
 * The new-task flag lets a non-activity context start it.
 */
package com.vk.webapp.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vk.api.base.ApiConfig

/** The support pages of the service, opened in the browser. */
class HelpFragment {
    companion object {
        @JvmStatic
        fun open(context: Context) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ApiConfig.getManager().getConfig().baseUrl + "/support"))
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
