package com.vk.fave.entities

/** The divider row's item, under the name its callers use. */
typealias FaveEntries = FaveTitleItem
