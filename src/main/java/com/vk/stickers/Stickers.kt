package com.vk.stickers

import com.vk.api.store.StoreGetProducts

/**
 * The user's sticker packs, as far as the app has loaded them: the ids of the packs the user has
 * (store.getProducts), kept after the first load.
 */
object Stickers {
    @Volatile
    private var packIds: List<Int> = emptyList()

    /** Loads the user's packs in the background; a failure keeps what was loaded. */
    fun preload() {
        StoreGetProducts().toObservable().subscribe({ ids -> packIds = ids.orEmpty().filterNotNull() }, {})
    }

    fun isNotEmpty(): Boolean = packIds.isNotEmpty()
}
