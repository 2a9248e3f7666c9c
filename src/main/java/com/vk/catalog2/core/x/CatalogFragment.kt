/*
 * Catalog fragment that owns its entry-point params: onCreate obtains them from the registry, then
 * lets subclasses subscribe to their event bus. onDestroy disposes the subscription and the
 * params' resources, then releases the params from the registry. The token is saved with the
 * instance state, so a recreated fragment asks the registry for the same token.
 */
package com.vk.catalog2.core.x

import android.content.Intent
import android.os.Bundle
import com.vk.catalog2.core.CatalogEntryPointFactoryUtils
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.CatalogEntryPointParamsProvider
import com.vk.catalog2.core.CatalogRegistry
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.events.CatalogEventsBus
import io.reactivex.disposables.Disposable
import java.util.UUID

abstract class CatalogFragment : BaseCatalogFragment(), CatalogEntryPointParamsProvider {

    public final override lateinit var params: CatalogEntryPointParams
        private set

    /**
     * Override this function to subscribe to catalog events; the returned subscription is disposed in [onDestroy].
     */
    open protected fun subscribe(bus: CatalogEventsBus): Disposable? = null

    override fun createBlock(bundle: Bundle): UIBlock {
        return UIBlockList.empty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        params.onActivityResult(requestCode, resultCode, data)
    }

    private var subscription: Disposable? = null

    override fun onCreate(bundle: Bundle?) {
        // This must run before super.onCreate, because the base class passes params to
        // createHolder. A saved bundle supplies the stored token; otherwise the token is the class
        // prefix, an underscore and a random UUID.
        params = CatalogRegistry.obtainParams(bundle?.getString(BaseCatalogFragment.tokenKey, null)
            ?: "${CatalogEntryPointFactoryUtils.tokenPrefix(this::class)}_${UUID.randomUUID()}", this)

        super.onCreate(bundle)

        // A null result means there is nothing to dispose in onDestroy.
        subscription = subscribe(params.eventsBus)
    }

    override fun onDestroy() {
        super.onDestroy()

        subscription?.dispose()

        params.resources.dispose()

        // Releases the params under the same token and owner used to obtain them.
        CatalogRegistry.releaseParams(params.token, this)
    }

    override fun onSaveInstanceState(bundle: Bundle) {
        super.onSaveInstanceState(bundle)

        // Lets onCreate of a recreated fragment find the same params instead of generating a new
        // token.
        bundle.putString(BaseCatalogFragment.tokenKey, params.token)
    }
}
