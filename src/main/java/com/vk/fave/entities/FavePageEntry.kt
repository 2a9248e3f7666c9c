package com.vk.fave.entities

/** A saved page with its matched name range, under the name its callers use. */
typealias FavePageEntry = PageSearchRes
