/*
 * Orders images by how far width times height lies from a target area, so the closest area sorts
 * first.
 */
package com.vk.dto.common

import java.util.Comparator

internal class AreaDistanceComparator<T>(private val targetArea: Int) : Comparator<NotificationImage.ImageInfo> {
    override fun compare(image1: NotificationImage.ImageInfo, image2: NotificationImage.ImageInfo): Int {
        return Math.abs(targetArea - image1.width * image1.height) - Math.abs(
            targetArea - image2.width * image2.height)
    }
}
