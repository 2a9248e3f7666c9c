/*
 * Switches one root view among content, search, error and progress children according to a
 * CatalogVhState. createView inflates the layout and, when its root is a ViewGroup, builds and
 * adds each holder's view. setState then checks that the needed view exists, records the state,
 * notifies the listener and toggles visibility. bind sends a catalog block to the content or
 * search holder according to the last content-like state. setState and bind need createView to
 * have run first, because errorView and progressView are lateinit.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockCatalog
import com.vk.catalog2.core.holders.common.CatalogStatesViewHolder
import com.vk.catalog2.core.holders.common.CatalogSwitchToSectionListener
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.common.ErrorStateVh
import com.vk.catalog2.core.holders.common.ProgressVh
import com.vk.extensions.setVisible

class SwitchCatalogVh(
    private val contentVh: CatalogViewHolder? = null,
    private val searchVh: CatalogViewHolder? = null,
    private val errorVh: ErrorStateVh,
    private val progressVh: ProgressVh = ProgressVh(),
    private val listener: StateListener? = null,
    @LayoutRes private val layoutId: Int = LayoutIds.catalog_root_vh_layout
) : CatalogStatesViewHolder {

    /**
     * When true, a missing content or search view throws instead of the state being ignored.
     */
    private var strict: Boolean = false

    private var contentView: View? = null
    private var searchView: View? = null
    private lateinit var errorView: View
    private lateinit var progressView: View

    // Last content or search state; decides which holder gets the bound block
    private var mode: CatalogVhState = SwitchCatalogVhState
    /**
     * This is the state that is currently shown and that getState returns; unlike mode, it also
     * takes error and progress states.
     */
    private var _state: CatalogVhState = SwitchCatalogVhState

    /**
     * Returns whether obj is non-null; a null throws only in strict mode and otherwise just yields
     * false.
     */
    private fun checkNotNull(obj: Any?, lazyMessage: String): Boolean {
        if (obj == null && strict)
            throw RuntimeException(lazyMessage)
        return obj != null
    }

    /**
     * For each accepted state exactly one view is visible and the rest are hidden; content and
     * search views are skipped when their holders are absent.
     */
    private fun updateViewVisibility(state: CatalogVhState) {
        contentView?.setVisible(state is SwitchCatalogVhState)
        errorView.setVisible(state is ErrorCatalogVhState)
        progressView.setVisible(state is ProgressCatalogVhState)
        searchView?.setVisible(state is SearchCatalogVhState)
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(layoutId, parent, false)

        // If the layout root is not a ViewGroup, no child views are created and the lateinit error
        // and progress views stay unset.
        if (root is ViewGroup) {
            progressView = progressVh.createView(inflater, root, savedInstanceState)
            errorView = errorVh.createView(inflater, root, savedInstanceState)
            contentView = contentVh?.createView(inflater, root, savedInstanceState)
            searchView = searchVh?.createView(inflater, root, savedInstanceState)
            // Children are added as content, search, error, then progress, so later children draw
            // over earlier ones.
            contentView?.let { root.addView(it) }
            searchView?.let { root.addView(it) }
            root.addView(errorView)
            root.addView(progressView)
        }

        return root
    }

    override fun release() {
        contentVh?.release()
        searchVh?.release()
        errorVh.release()
        progressVh.release()
    }

    /**
     * Non-catalog blocks are ignored. For example, after setState(SearchCatalogVhState) with a
     * content view present, a new catalog block still goes to contentVh and the search state is
     * reapplied. With no content view, the block goes to searchVh whenever a search view exists.
     */
    override fun bind(block: UIBlock) {
        if (block !is UIBlockCatalog)
            return
        when {
            mode is SwitchCatalogVhState && contentView != null -> {
                contentVh?.bind(block)
                setState(SwitchCatalogVhState)
            }
            mode is SearchCatalogVhState && contentView != null -> {
                contentVh?.bind(block)
                setState(SearchCatalogVhState)
            }
            searchView != null -> {
                searchVh?.bind(block)
                setState(SearchCatalogVhState)
            }
            // This branch is reached only when neither holder can bind, and without strict the
            // block is dropped silently.
            strict -> {
                throw RuntimeException("Need set searchVh or contentVh")
            }
        }
    }

    override fun setState(state: CatalogVhState) {
        // Each state is accepted only if the view it needs exists. An error state first hands its
        // throwable to errorVh, or a new empty Throwable when the error is null.
        val isStateRight = when (state) {
            is SwitchCatalogVhState -> checkNotNull(contentView, "Need set contentVh")
            is SearchCatalogVhState -> checkNotNull(searchView, "Need set searchVh")
            is ErrorCatalogVhState -> errorVh.showError(state.error ?: Throwable()).let { true }
            is ProgressCatalogVhState -> true
            else -> false
        }
        // A rejected state changes nothing: mode, _state, the listener and visibility all stay as
        // they were.
        if (!isStateRight) return

        // Only content and search states update mode, so after an error or progress state the next
        // bind returns to the earlier kind of view.
        if (state is SwitchCatalogVhState || state is SearchCatalogVhState) {
            mode = state
        }
        _state = state
        listener?.onStateChanged(state)
        updateViewVisibility(state)
    }

    override fun onSwitchToSection(id: String) {
        // Section switches are forwarded only while the content state is shown, and only if
        // contentVh implements the listener interface.
        if (_state is SwitchCatalogVhState) {
            (contentVh as? CatalogSwitchToSectionListener)?.onSwitchToSection(id)
        }
    }

    override fun getState(): CatalogVhState = _state

    interface StateListener {
        fun onStateChanged(state: CatalogVhState)
    }
}
