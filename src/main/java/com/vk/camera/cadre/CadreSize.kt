/*
 * Describes a camera frame: its pixel width and height, its top and bottom offsets, and whether
 * the top or bottom corners are rounded. create sets zero offsets and no rounding.
 */
package com.vk.camera.cadre

import com.vk.core.util.Screen

data class CadreSize(
        val width: Int,
        val height: Int,
        val topOffset: Float,
        val bottomOffset: Float,
        val needTopRadius: Boolean,
        val needBottomRadius: Boolean
) {
    companion object {
        val smallRadius = Screen.dp(8)

        @JvmStatic
        fun create(
                width: Int,
                height: Int
        ) = CadreSize(
                width,
                height,
                0f,
                0f,
                false,
                false
        )
    }
}
