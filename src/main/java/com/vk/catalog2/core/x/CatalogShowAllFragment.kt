/*
 * Service fragment that shows a full list for one catalog section. ShowAllNavigator packs the
 * title, section id, serialized configuration and token into the arguments. createBlock turns the
 * section id and title into an empty synthetic list block. createHolder asks the configuration for
 * a list holder of that synthetic type, and the cast throws unless it is a ShowAllListVh. The
 * fragment forwards pause, resume and back presses to that holder. Unless MilkshakeHelper is
 * enabled, it wraps the view in a small player.
 */
package com.vk.catalog2.core.x

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogListViewHolder
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.containers.ShowAllListVh
import com.vk.catalog2.core.util.CatalogOnClickListener
import com.vk.core.ui.TabletUiHelper
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.ui.v.UiTrackingScreen
import com.vk.music.view.SmallPlayerHelper
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import com.vk.stat.scheme.SchemeStat

class CatalogShowAllFragment : CatalogServiceFragment(), CatalogOnClickListener {
    companion object {
        /**
         * Builds a list block with the given section id and title and the synthetic show-all data
         * type. Its item list is a new empty mutable list, and every other positional value is
         * empty, zero, false or null.
         */
        private fun createShowAllBlock(sectionId: String, title: String) = UIBlockList(
            sectionId,
            CatalogViewType.LIST,
            CatalogDataType.DATA_SYNTHETIC_SHOW_ALL,
            "",
            0,
            ArrayList(),
            false,
            title,
            emptyList(),
            null,
            null,
            null,
            null)
    }

    class ShowAllNavigator(
        configuration: CatalogConfiguration,
        sectionId: String,
        title: String?,
        token: String
    ) : Navigator(CatalogShowAllFragment::class.java) {
        init {
            args.putString(NavigatorKeys.TITLE, title)
            args.putString(NavigatorKeys.SECTION, sectionId)
            CatalogServiceFragment.putConfiguration(args, configuration)
            args.putString(BaseCatalogFragment.tokenKey, token)
        }
    }

    /**
     * Falls back to the literal UNKNOWN when the arguments lack a token, so the registry lookup
     * still gets a key.
     */
    override val token: String
        get() = arguments?.getString(BaseCatalogFragment.tokenKey, null)
            ?: "UNKNOWN"

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createBlock(bundle: Bundle): UIBlock {
        // A missing section or title becomes an empty string rather than null.
        val sectionId = bundle.getString(NavigatorKeys.SECTION, "")
        val title = bundle.getString(NavigatorKeys.TITLE, "")

        return createShowAllBlock(sectionId, title)
    }

    override fun createHolder(
        context: Context,
        block: UIBlock,
        configuration: CatalogConfiguration,
        params: CatalogEntryPointParams): CatalogViewHolder {
        // Kept as the concrete type because onBackPressed, onPause and onResume call its own
        // methods. It is assigned during the base onCreate, before any of those can run.
        showAllVh = configuration.createViewHolder(
            CatalogDataType.DATA_SYNTHETIC_SHOW_ALL,
            CatalogViewType.LIST,
            block,
            params) as ShowAllListVh

        return showAllVh
    }

    private lateinit var showAllVh: ShowAllListVh
    private var _tabletHelper: TabletUiHelper? = null

    override fun onItemClick(action: Int, item: UIBlock) {
        // The toolbar id scrolls the list to the top when the holder supports scrolling; every
        // other action closes the screen.
        if (action == ViewIds.toolbar) {
            (holder as? CatalogScrollableViewHolder)?.scrollToTop()
        } else {
            finish()
        }
    }

    override fun trackScreen(screen: UiTrackingScreen) {
        // An owner id of 0 attaches nothing, so only a nonzero id adds a music event item to the
        // tracked screen.
        if (configuration.ownerId != 0) {
            screen.item = SchemeStat.EventItem(SchemeStat.EventItem.Type.MUSIC, null, configuration.ownerId, null)
        }
    }

    override fun onBackPressed(): Boolean {
        // When the holder reports its toolbar visible, this returns true without calling the
        // superclass.
        return showAllVh.isToolbarVisible() || super.onBackPressed()
    }

    private val _smallPlayerHelper: SmallPlayerHelper = SmallPlayerHelper()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The helper is null until onCreateView finds a list holder, and stays null otherwise.
        _tabletHelper?.update()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The double-bang throws if the holder created no view.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!

        // This is null when the holder is not a CatalogListViewHolder, which makes the update in
        // onConfigurationChanged a no-op.
        _tabletHelper = (holder as? CatalogListViewHolder)?.getTabletUiHelper()

        return if (MilkshakeHelper.isEnabled()) {
            view
        } else {
            // The second argument is passed as false to the wrapper.
            _smallPlayerHelper.wrap(view, false)
        }
    }

    override fun onPause() {
        super.onPause()
        showAllVh.onPause()
    }

    override fun onResume() {
        super.onResume()
        showAllVh.onResume()
    }
}
