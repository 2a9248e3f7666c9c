/*
 * Shows the catalog error view and reloads through onRetry, either from the retry button or when
 * the network receiver fires while the states holder is in its error state. createView registers
 * the receiver on the view's context and release unregisters it, so each createView should be
 * paired with a release. showError makes the view visible and shows the message ApiUtils derives
 * from the throwable.
 */
package com.vk.catalog2.core.holders.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.api.base.ApiUtils
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.containers.ErrorCatalogVhState
import com.vk.catalog2.core.holders.containers.ProgressCatalogVhState
import com.vk.catalog2.core.ui.view.CatalogLoadingAndErrorView
import com.vk.core.network.NetworkReceiver
import com.vk.extensions.findView

open class ErrorStateVh(
    private val states: CatalogStatesViewHolder,
    private val onRetry: () -> Unit
) : CatalogViewHolder {
    /**
     * Retries only while the shown state is an error, then switches the states holder to progress.
     */
    private val networkReceiver = NetworkReceiver {
        if (states.state is ErrorCatalogVhState) {
            onRetry()
            states.setState(ProgressCatalogVhState)
        }
    }
    private var context: Context? = null

    protected lateinit var loadingErrorView: CatalogLoadingAndErrorView

    override fun createView(inflater: LayoutInflater, root: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_error_layout, root, false)

        context = view.context
        view.context.registerReceiver(networkReceiver, NetworkReceiver.createFilter())

        loadingErrorView = view.findView<CatalogLoadingAndErrorView>(ViewIds.loading_and_error_view).apply {
            setOnRetryClickListener(View.OnClickListener { onRetry() })
        }

        return view
    }

    override fun release() {
        // Unregistering throws when the receiver was never registered, for example if createView
        // never ran, and that exception is swallowed.
        try {
            context?.unregisterReceiver(networkReceiver)
        } catch (ignored: Exception) {
            // the receiver may not be registered
        }
    }

    override fun bind(block: UIBlock) = Unit

    open fun showError(e: Throwable) {
        loadingErrorView.visibility = View.VISIBLE
        loadingErrorView.showError(ApiUtils.getErrorMessage(loadingErrorView.context, e), true)
    }
}
