/*
 * Builds a music artist page with a header above a state-switching container that holds a view
 * pager. A CatalogCatalogPresenter loads the catalog. createView puts the header first, then the
 * state container, and shows a progress state. Presenter binding is deferred until after the view
 * is returned. bind accepts only a catalog block: the artist block found at its head goes to the
 * header, and the whole catalog goes to the state container. State, scroll, configuration and
 * lifecycle calls are forwarded to the child holders that handle them.
 */
package com.vk.catalog2.core.holders.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.bridges.SharingBridgeInterface
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockCatalog
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.blocks.UIBlockMusicArtist
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder
import com.vk.catalog2.core.holders.common.CatalogStatesViewHolder
import com.vk.catalog2.core.holders.common.CatalogVh
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.common.OnConfigurationChangeListener
import com.vk.catalog2.core.holders.containers.SwitchCatalogVh
import com.vk.catalog2.core.holders.containers.CatalogVhState
import com.vk.catalog2.core.holders.containers.ErrorCatalogVhState
import com.vk.catalog2.core.holders.containers.ProgressCatalogVhState
import com.vk.catalog2.core.holders.containers.ViewPagerVh
import com.vk.catalog2.core.holders.music.artist.ArtistInfoVh
import com.vk.catalog2.core.holders.music.artist.MusicArtistErrorStateVh
import com.vk.catalog2.core.holders.music.artist.MusicArtistPhoneHeaderVh
import com.vk.catalog2.core.holders.music.artist.MusicArtistToolbarVh
import com.vk.catalog2.core.presenters.CatalogCatalogPresenter
import com.vk.core.ui.themes.Themable
import com.vk.music.model.MusicArtistModelImpl

class MusicArtistCatalogVh(configuration: CatalogConfiguration,
                           params: CatalogEntryPointParams,
                           sharingBridge: SharingBridgeInterface) : CatalogVh, CatalogScrollableViewHolder, OnConfigurationChangeListener, CatalogStatesViewHolder, Themable {

    private val headerVh: CatalogViewHolder
    private val artistInfoVh: ArtistInfoVh
    private val viewPagerVh: ViewPagerVh
    private val statesVh: CatalogStatesViewHolder
    private val presenter: CatalogCatalogPresenter
    private val errorStateVh: MusicArtistErrorStateVh
    private val toolbarVh: MusicArtistToolbarVh

    init {
        artistInfoVh = ArtistInfoVh(null, params.playerModel, MusicArtistModelImpl())
        toolbarVh = MusicArtistToolbarVh(params.onClickListener, sharingBridge, params.isTablet)
        // On tablets the toolbar alone serves as the header
        headerVh = if (params.isTablet) toolbarVh else MusicArtistPhoneHeaderVh(artistInfoVh, toolbarVh)
        viewPagerVh = ViewPagerVh(configuration, params)
        presenter = CatalogCatalogPresenter(configuration, params.commandsBus, null)
        // The error holder's retry action reloads the page through presenter.refresh().
        errorStateVh = MusicArtistErrorStateVh(this, { presenter.refresh() })
        // The view pager is the content that SwitchCatalogVh wraps, and errorStateVh serves as its
        // error view.
        statesVh = SwitchCatalogVh(viewPagerVh,
                errorVh = errorStateVh,
                layoutId = LayoutIds.catalog_frame_layout_with_scrolling)
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(LayoutIds.catalog_artist_page, parent, false) as ViewGroup
        // Inserting at indices 0 and 1 puts the header and then the state container ahead of any
        // children the artist page layout already has.
        rootView.addView(headerVh.createView(inflater, rootView, savedInstanceState), 0)
        rootView.addView(statesVh.createView(inflater, rootView, savedInstanceState), 1)
        // Progress stays visible until the presenter delivers a catalog or an error.
        statesVh.setState(ProgressCatalogVhState)
        // post runs the binding on a later main-thread pass, after createView has returned the
        // root view.
        rootView.post { presenter.bind(this) }
        return rootView
    }

    override fun release() {
        // Releases the state container first, then detaches the presenter.
        statesVh.release()
        presenter.unbind()
    }

    override fun bind(block: UIBlock) {
        if (block !is UIBlockCatalog) {
            return
        }
        // If no artist block is found, the header keeps its earlier data, but the state container
        // is still bound with the new catalog.
        findArtistBlock(block)?.let {
            headerVh.bind(it)
        }
        statesVh.bind(block)
    }

    override fun setState(state: CatalogVhState) {
        statesVh.setState(state)
    }

    /**
     * Errors reach the state container as an ErrorCatalogVhState through the same setState path.
     */
    override fun showError(error: Throwable) {
        setState(ErrorCatalogVhState(error))
    }

    override fun getState(): CatalogVhState {
        return statesVh.getState()
    }

    override fun onSwitchToSection(sectionId: String) {
        statesVh.onSwitchToSection(sectionId)
    }

    override fun scrollToTop() {
        viewPagerVh.scrollToTop()
    }

    override fun onConfigurationChanged() {
        viewPagerVh.onConfigurationChanged()
    }

    /**
     * Pause goes only to the view pager.
     */
    fun onPause() {
        viewPagerVh.onPause()
    }

    fun onResume() {
        (headerVh as? MusicArtistPhoneHeaderVh)?.onResume()
    }

    override fun applyTheme() {
        (headerVh as? Themable)?.applyTheme()
    }

    /**
     * Example: for catalog blocks [UIBlockList[UIBlockMusicArtist, …], …] this returns that
     * artist. It returns null if the first catalog block is not a list, if that list is empty, or
     * if the list's first child is some other type.
     */
    private fun findArtistBlock(catalog: UIBlockCatalog): UIBlockMusicArtist? {
        return findListBlock(catalog)?.blocks?.firstOrNull() as? UIBlockMusicArtist
    }

    private fun findListBlock(catalog: UIBlockCatalog): UIBlockList? {
        return catalog.blocks.firstOrNull() as? UIBlockList
    }
}
