package com.vk.catalog2.core.x

import android.content.Intent
import android.os.Bundle
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.CatalogRegistry
import com.vk.navigation.NavigatorKeys

/**
 * Catalog fragment whose entry point params are looked up lazily in [CatalogRegistry] by [token].
 * The configuration is read from the arguments, see [Companion].
 */
abstract class CatalogServiceFragment : BaseCatalogFragment() {

    /**
     * Stores the configuration in serialized form under the key that createConfiguration reads
     * back.
     */
    companion object {
        @JvmStatic
        protected fun putConfiguration(bundle: Bundle, configuration: CatalogConfiguration) {
            bundle.putBundle(NavigatorKeys.CATALOG_CONFIG, CatalogRegistry.configurationSerializer().toBundle(configuration))
        }
    }

    private var _params: CatalogEntryPointParams? = null
    /**
     * Obtained from the registry on first access and cached, so all later reads return the same
     * instance.
     */
    override val params: CatalogEntryPointParams
        get() {
            if (_params == null) {
                val params = CatalogRegistry.obtainParams(token, this)
                _params = params
                return params
            }
            return _params!!
        }

    protected abstract val token: String

    override fun createConfiguration(bundle: Bundle): CatalogConfiguration =
        CatalogRegistry.configurationSerializer().fromBundle(bundle.getBundle(NavigatorKeys.CATALOG_CONFIG))

    /**
     * Reads the cached field, so a result arriving before params were ever accessed is ignored
     * instead of obtaining them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        _params?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Releases resources, and the params from the registry if they were made for this screen
     * (no screen of the token was open); the params of the screen that opened it stay.
     */
    override fun onDestroy() {
        super.onDestroy()

        params.resources.dispose()

        CatalogRegistry.releaseParams(token, this)
    }
}
