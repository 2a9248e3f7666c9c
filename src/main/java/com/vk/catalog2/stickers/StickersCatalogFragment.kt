package com.vk.catalog2.stickers

import android.os.Bundle
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.x.CatalogSingleSectionFragment
import com.vk.navigation.Navigator

/** The sticker store on a screen of its own. */
class StickersCatalogFragment : CatalogSingleSectionFragment() {

    /**
     * The bundle is not read: the store always opens with owner 0 and no ref.
     */
    override fun createConfiguration(bundle: Bundle): CatalogConfiguration = StickersCatalogConfiguration()

    class Builder : Navigator(StickersCatalogFragment::class.java)
}
