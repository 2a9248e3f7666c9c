/*
 * Builds grid adapters for tag links by turning each link into an image cell or a video cell. It
 * also caches one holder pool per cell style for each kind of cell. makeAdapter indexes the owners
 * and videos, maps the links in order, and hands the items and pools to BaseLinkGridAdapter.
 * Because the pools live in this factory, every adapter built here with the same style recycles
 * the same holders.
 */
package com.vk.catalog2.core.holders.shopping

import com.vk.catalog2.core.api.dto.layout.GridLayout
import com.vk.catalog2.core.blocks.ContentOwner
import com.vk.catalog2.core.ui.view.DynamicGridLayout
import com.vk.dto.common.VideoFile
import com.vk.dto.tags.ContentType
import com.vk.dto.tags.TagLink

class BaseLinkGridAdapterFactory {
    private val imagePools =
        hashMapOf<CellStyleType, SimpleHolderPool<ImageLinkViewHolder>>()
    private val videoPools =
        hashMapOf<CellStyleType, SimpleHolderPool<VideoLinkViewHolder>>()

    /**
     * Creates the pool on the first request for a style and stores it, so later calls return that
     * same instance. Big passes no flag, Small passes false and BigWithText passes true.
     */
    private fun getImagePool(cellStyleType: CellStyleType): SimpleHolderPool<ImageLinkViewHolder> {
        return imagePools[cellStyleType] ?: SimpleHolderPool<ImageLinkViewHolder> {
            when (cellStyleType) {
                CellStyleType.Big -> BaseLinkGridViewHolderFactory.createImageHolder(it)
                CellStyleType.Small -> BaseLinkGridViewHolderFactory.createImageHolder(it, false)
                CellStyleType.BigWithText -> BaseLinkGridViewHolderFactory.createImageHolder(it, true)
            }
        }.also {
            imagePools[cellStyleType] = it
        }
    }

    /**
     * Unlike the image pools, BigWithText here is built with false, the same as Small.
     */
    private fun getVideoPool(cellStyleType: CellStyleType): SimpleHolderPool<VideoLinkViewHolder> {
        return videoPools[cellStyleType] ?: SimpleHolderPool<VideoLinkViewHolder> {
            when (cellStyleType) {
                CellStyleType.Big -> BaseLinkGridViewHolderFactory.createVideoHolder(it)
                CellStyleType.Small -> BaseLinkGridViewHolderFactory.createVideoHolder(it, false)
                CellStyleType.BigWithText -> BaseLinkGridViewHolderFactory.createVideoHolder(it, false)
            }
        }.also {
            videoPools[cellStyleType] = it
        }
    }

    fun makeAdapter(
        blockId: String?,
        gridLayout: GridLayout,
        links: List<TagLink>,
        owners: List<ContentOwner>,
        videoFiles: List<VideoFile>,
        source: String?,
        cellStyleType: CellStyleType,
        gridSpacing: Int,
    ): DynamicGridLayout.Adapter {
        // If two owners share an id, associateBy keeps the last one.
        val contentOwnerById = owners.associateBy { it.id }
        // Videos are keyed by owner and video id, so a link's target owner id and item id must
        // form the same key to match.
        val videoById = videoFiles.associateBy { VideoFile.makeKey(it.ownerId, it.videoId) }
        // Carried across map iterations, so the order of links decides which one gets the single
        // video cell.
        var usedVideo = false
        return BaseLinkGridAdapter(
            gridLayout,
            links.map {
                val owner = it.targetObj?.let { target -> contentOwnerById[target.ownerId] }
                // Only the first link pointing to a known video gets a video cell
                if (usedVideo || it.targetObj?.type != ContentType.VIDEO) {
                    ImageCellItem(blockId, it, owner)
                } else {
                    // If the first VIDEO link has no matching video, it falls back to an image and
                    // the flag stays false. Given links [VIDEO missing, VIDEO found], the second
                    // link becomes the video cell.
                    val video =
                        videoById[VideoFile.makeKey(it.targetObj!!.ownerId, it.targetObj!!.itemId)]
                    if (video != null) {
                        usedVideo = true
                        VideoCellItem(blockId, it, video, owner)
                    } else {
                        ImageCellItem(blockId, it, owner)
                    }
                }
            },
            source,
            getImagePool(cellStyleType),
            getVideoPool(cellStyleType),
            gridSpacing
        )
    }
}
