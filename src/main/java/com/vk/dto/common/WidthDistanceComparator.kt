/*
 * Orders images by the absolute gap between their width and a target width, so the nearest width
 * sorts first.
 */
package com.vk.dto.common

import java.util.Comparator

internal class WidthDistanceComparator<T>(private val targetWidth: Int) :
    Comparator<NotificationImage.ImageInfo> {
    override fun compare(image1: NotificationImage.ImageInfo, image2: NotificationImage.ImageInfo): Int {
        return Math.abs(image1.width - targetWidth) - Math.abs(image2.width - targetWidth)
    }
}
