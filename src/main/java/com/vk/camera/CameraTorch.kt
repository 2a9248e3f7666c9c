/*
 * The camera's parameters are read as a copy and take effect only once they are assigned back. A
 * null list of supported modes counts as unsupported.
 */
package com.vk.camera

import android.hardware.Camera

/** Lights the camera's flash as a torch, when the camera offers that mode. */
fun Camera.eCameraTorchLight() {
    val params = parameters
    if (params.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) == true) {
        params.flashMode = Camera.Parameters.FLASH_MODE_TORCH
        parameters = params
    }
}
