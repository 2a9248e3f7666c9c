/*
 * Abstract fragment that builds a catalog screen from its arguments. In onCreate, subclasses
 * supply a configuration, then a root block, then a view holder built from both plus the params.
 * The holder creates the view and is released when the view is destroyed. Between onCreate and
 * onDestroy, the fragment is registered as an activity resulter with any context that provides
 * one. The companion exposes the bundle key under which subclasses store the entry-point token.
 */
package com.vk.catalog2.core.x

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.fragments.FragmentImpl
import com.vk.navigation.ActivityResulter
import com.vk.navigation.ResulterProvider

abstract class BaseCatalogFragment : FragmentImpl(), ActivityResulter {
    companion object {

        private const val KEY_ENTRY_POINT_TOKEN = "__CatalogFragment.entry_point_token__"

        @JvmStatic
        protected val tokenKey: String
            get() = KEY_ENTRY_POINT_TOKEN
    }

    private lateinit var _catalogConfig: CatalogConfiguration
    protected val configuration: CatalogConfiguration
        get() = _catalogConfig

    protected abstract val params: CatalogEntryPointParams
    private lateinit var block: UIBlock
    protected lateinit var holder: CatalogViewHolder
        private set

    protected abstract fun createBlock(bundle: Bundle): UIBlock

    protected abstract fun createConfiguration(bundle: Bundle): CatalogConfiguration

    abstract fun createHolder(
        context: Context,
        block: UIBlock,
        configuration: CatalogConfiguration,
        params: CatalogEntryPointParams
    ): CatalogViewHolder

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The arguments and context must be set by now, because the double-bang throws otherwise.
        // The configuration and block come first because createHolder receives both, and params
        // must already be available to it.
        _catalogConfig = createConfiguration(arguments!!)
        block = createBlock(arguments!!)
        holder = createHolder(context!!, block, _catalogConfig, params)

        (context as? ResulterProvider)?.addResulter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        holder.createView(inflater, container, savedInstanceState)

    override fun onDestroy() {
        super.onDestroy()

        (context as? ResulterProvider)?.removeResulter(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Paired with holder.createView in onCreateView.
        holder.release()
    }
}
