package com.vk.fave.entities

/** The empty row's item, under the name its callers use. */
typealias FaveEmptyEntry = FaveEmpty
