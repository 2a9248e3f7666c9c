package com.vk.fave.entities

/** A page of saved items, under the name the list screen uses. */
typealias FaveItemsResponse = FaveResponseEntriesItems
