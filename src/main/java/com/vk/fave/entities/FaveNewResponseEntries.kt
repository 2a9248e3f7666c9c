package com.vk.fave.entities

/** A page of saved items, under the name the presenters use. */
typealias FaveNewResponseEntries = FaveResponseEntriesItems
