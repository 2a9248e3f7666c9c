package com.vk.catalog2.groups

import android.os.Bundle
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.x.CatalogSingleSectionFragment
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys

/** The user's communities and invitations on a screen of their own. */
class CommunitiesCatalogFragment : CatalogSingleSectionFragment() {

    /**
     * Only the owner id is read from the bundle; ref stays null, and a missing key gives 0.
     */
    override fun createConfiguration(bundle: Bundle): CatalogConfiguration =
        CommunitiesCatalogConfiguration(bundle.getInt(NavigatorKeys.OWNER_ID))

    class Builder : Navigator(CommunitiesCatalogFragment::class.java)
}
