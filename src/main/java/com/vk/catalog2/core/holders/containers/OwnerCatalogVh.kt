package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockCatalog
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder
import com.vk.catalog2.core.holders.common.CatalogStatesViewHolder
import com.vk.catalog2.core.holders.common.CatalogVh
import com.vk.catalog2.core.holders.common.ErrorStateVh
import com.vk.catalog2.core.holders.common.ProgressVh
import com.vk.catalog2.core.holders.headers.ToolbarVh
import com.vk.catalog2.core.presenters.CatalogCatalogPresenter

/**
 * An owner's catalog on a screen of its own: a toolbar with the screen's title over the catalog's
 * sections, which load through the configuration (with progress, and an error with a retry).
 */
class OwnerCatalogVh(
    configuration: CatalogConfiguration,
    params: CatalogEntryPointParams
) : CatalogVh, CatalogStatesViewHolder, CatalogScrollableViewHolder {
    private val presenter = CatalogCatalogPresenter(configuration, params.commandsBus, null)
    private val toolbarVh = ToolbarVh(params.onClickListener, params.commandsBus)
    private val sectionsVh = ViewPagerVh(configuration, params)
    /**
     * Set by the screen's block. It is true only when that block is a list with a non-empty title,
     * and then the catalog's sections leave the toolbar alone.
     */
    private var titled = false
    /**
     * The error state's retry reloads through the presenter.
     */
    private val switchVh = SwitchCatalogVh(sectionsVh, null, ErrorStateVh(this) { presenter.refresh() }, ProgressVh())

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(toolbarVh.createView(inflater, root, savedInstanceState))
        root.addView(switchVh.createView(inflater, root, savedInstanceState),
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The screen shows progress until the presenter delivers a catalog or an error.
        setState(ProgressCatalogVhState)
        // Bound once the view is attached, as the other catalog roots do.
        root.post { presenter.bind(this) }
        return root
    }

    /**
     * The screen's block names the toolbar; the loaded catalog fills the sections, and its default
     * section (else its first) names the toolbar when the screen's block gave no title.
     */
    override fun bind(block: UIBlock) {
        if (block !is UIBlockCatalog) {
            // A block that is not a list, or a list with a null or empty title, leaves titled
            // false. A catalog bound afterwards then names the toolbar from its section.
            titled = !(block as? UIBlockList)?.title.isNullOrEmpty()
            toolbarVh.bind(block)
            return
        }
        switchVh.bind(block)
        // The default section is the block whose blockId equals title2. A catalog with no blocks
        // leaves the toolbar as it was.
        if (!titled) {
            (block.blocks.firstOrNull { it.blockId == block.title2 } ?: block.blocks.firstOrNull())?.let { toolbarVh.bind(it) }
        }
    }

    override fun release() {
        // The presenter is unbound before the holders it feeds are released.
        presenter.unbind()
        toolbarVh.release()
        switchVh.release()
    }

    override fun showError(error: Throwable) = setState(ErrorCatalogVhState(error))

    override fun setState(state: CatalogVhState) = switchVh.setState(state)

    override fun getState(): CatalogVhState = switchVh.getState()

    override fun onSwitchToSection(targetSectionId: String) = switchVh.onSwitchToSection(targetSectionId)

    override fun scrollToTop() = sectionsVh.scrollToTop()

    /** Back is not taken here: the screen closes. */
    fun onBackPressed(): Boolean = false
}
