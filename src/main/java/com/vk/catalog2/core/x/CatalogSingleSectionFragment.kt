/*
 * Hosts a catalog screen built around one synthetic list section. createBlock builds an empty
 * UIBlockList through the shared Factory, and createHolder wraps it in an OwnerCatalogVh that is
 * kept in ownerVh. That holder gets the first chance at back presses before CatalogFragment does.
 * A toolbar click scrolls the holder to the top, and any other item click closes the screen.
 */
package com.vk.catalog2.core.x

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.R
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.containers.OwnerCatalogVh
import com.vk.catalog2.core.util.CatalogOnClickListener
import com.vk.core.ui.TabletUiHelper
import com.vk.navigation.NavigatorKeys

abstract class CatalogSingleSectionFragment : CatalogFragment(), CatalogOnClickListener {
    companion object {
        /**
         * One Factory is shared by every instance; it has no state of its own.
         */
        private val factory = Factory()
    }

    private var tabletUiHelper: TabletUiHelper? = null
    private var ownerVh: OwnerCatalogVh? = null

    override fun createHolder(context: Context, block: UIBlock, configuration: CatalogConfiguration, params: CatalogEntryPointParams): CatalogViewHolder {
        // The cast throws if the block is not a UIBlockList, and the block itself is not handed to
        // the holder.
        block as UIBlockList
        return OwnerCatalogVh(configuration, params).also {
            ownerVh = it
        }
    }

    override fun onItemClick(itemId: Int, block: UIBlock) {
        if (itemId == R.id.toolbar) {
            (holder as? CatalogScrollableViewHolder)?.scrollToTop()
        } else {
            finish()
        }
    }

    /**
     * The column count comes from the configuration built from the same bundle, and a bundle
     * without a title gives an empty title.
     */
    override fun createBlock(bundle: Bundle) = factory.create(createConfiguration(bundle).columnCount, bundle.getString(NavigatorKeys.TITLE, ""))

    override fun onBackPressed(): Boolean {
        if (ownerVh?.onBackPressed() == true) {
            return true
        }

        return super.onBackPressed()
    }

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        tabletUiHelper?.onConfigurationChanged()
    }

    class Factory {
        /**
         * Builds a LIST section of type DATA_SYNTHETIC_SECTION with a new mutable ArrayList for
         * its children, carrying only the column count and title passed in.
         */
        fun create(column: Int, title: String): UIBlock = UIBlockList(
                "", CatalogViewType.LIST, CatalogDataType.DATA_SYNTHETIC_SECTION, "", column,
                ArrayList(), false, title, emptyList(), null, null, null, null
        )
    }
}
