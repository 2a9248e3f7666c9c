package com.vk.catalog2.core.holders.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.util.CatalogImageUtils

/** A large list item whose preview is square, for videos shot 1:1. */
class VideoItemListLargeSquareHolder(imageUtils: CatalogImageUtils) : VideoItemListLargeVh(imageUtils) {
    /**
     * Set after the base view is made, so it replaces the base's ratio. 1f makes the height equal
     * to the width.
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        super.createView(inflater, container, savedInstanceState).also { preview.aspectRatio = 1f }
}
