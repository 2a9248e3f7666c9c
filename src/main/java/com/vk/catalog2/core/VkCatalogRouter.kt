package com.vk.catalog2.core

import android.app.AlertDialog
import android.content.Context
import com.vk.bridges.linksBridge
import com.vk.catalog2.core.api.dto.CatalogFilterData
import com.vk.catalog2.core.x.CatalogShowAllFragment
import com.vk.core.serialize.Serializer
import com.vk.dto.common.actions.ActionOpenUrl

/**
 * Opens what the catalog screen of entry point [token] leads to: a section on its own screen
 * that shares the screen's params, a link or an app screen through the links bridge, and a
 * block's filters as a list to pick from.
 */
class VkCatalogRouter(private val token: String) : CatalogRouter() {

    /** An app screen named by a catalog button opens as the app's link to it. */
    override fun openSection(context: Context, screen: String, ref: String) {
        // screen goes into the link's path as given, so it must already be a valid path.
        linksBridge.openActionUrl(context, ActionOpenUrl("https://vk.com/$screen"), ref)
    }

    override fun openUrl(context: Context, action: ActionOpenUrl, ref: String) {
        linksBridge.openActionUrl(context, action, ref)
    }

    override fun showFilters(context: Context, filters: List<CatalogFilterData>, callback: (String) -> Unit) {
        AlertDialog.Builder(context)
            .setSingleChoiceItems(filters.map { it.text }.toTypedArray(), filters.indexOfFirst { it.isSelected }) { dialog, which ->
                dialog.dismiss()
                // A pick closes the dialog at once; there is no confirm button.
                callback(filters[which].replacementId)
            }
            .show()
    }

    override fun openCatalog(context: Context, configuration: CatalogConfiguration, sectionId: String, title: String) {
        // The token is passed on, so the section opened shares this screen's params.
        CatalogShowAllFragment.ShowAllNavigator(configuration, sectionId, title, token).go(context)
    }

    override fun serializeTo(s: Serializer) {
        // Only the token is written, since the router holds nothing else.
        s.writeString(token)
    }
}
