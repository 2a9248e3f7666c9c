package com.vk.camera

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.Camera
import com.vk.common.AppStateTracker
import com.vk.core.extensions.ActivityExt
import com.vk.core.util.AppContextHolder
import com.vk.log.L
import com.vk.permission.PermissionHelper
import com.vtosters.lite.R

/**
 * A singleton turns the device torch on and off by opening a Camera purely to hold its flash mode.
 * The camera and surfaceTexture fields are shared state: both are non-null only while the torch
 * camera is open, and isTorchOn reads the camera's flash mode. enable and disable first request
 * camera permissions on the current activity. Only on grant does setTorch open or release the
 * camera, then run the completion callback.
 */
object FlashlightUtils {
    private var camera: Camera? = null
    /**
     * The preview needs a target, so startPreview can run without any visible surface. It is
     * released together with the camera.
     */
    private var surfaceTexture: SurfaceTexture? = null

    fun disable(completeCallback: (() -> Unit)? = null,
                denyCallback: (() -> Unit)? = null) {
        // If the torch is already off, disable does nothing, and neither callback runs.
        if (isTorchOn()) {
            invokeWithPermissions({ setTorch(completeCallback, false) }, denyCallback)
        }
    }

    fun enable(completeCallback: (() -> Unit)?,
               denyCallback: (() -> Unit)?) {
        invokeWithPermissions({ setTorch(completeCallback, true) }, denyCallback)
    }

    fun isFlashAvailable() = AppContextHolder.context.applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    /**
     * Returns false whenever no camera is held.
     */
    fun isTorchOn() = camera?.let { it.parameters.flashMode == Camera.Parameters.FLASH_MODE_TORCH } ?: false

    private fun invokeWithPermissions(grantCallback: () -> Unit, denyCallback: (() -> Unit)?) {
        val activity: Activity? = AppStateTracker.currentActivity()
        // With no current activity, or one that is finishing or destroyed, nothing is requested
        // and neither callback fires.
        if (activity != null && !ActivityExt.isDestroyedOrFinishing(activity)) {
            PermissionHelper.requestPermissions(activity, PermissionHelper.getCameraPermissions(),
                R.string.vkim_changes_recording_permissions_rationale, R.string.vkim_changes_recording_permissions_rationale,
                {
                    grantCallback.invoke()
                }, { _: List<String> ->
                    denyCallback?.invoke()
                })
        }
    }

    private fun setTorch(callback: (() -> Unit)?, on: Boolean) {
        if (on) {
            // Enabling while the torch is already on skips opening and simply runs the callback.
            if (!isTorchOn()) {
                openCamera()
                // openCamera logs and swallows failures and leaves camera null, so this returns
                // without invoking the callback.
                val camera = camera ?: return
                camera.eCameraTorchLight()
            }
        } else {
            if (isTorchOn()) {
                releaseCamera()
            }
        }

        callback?.invoke()
    }

    private fun openCamera() {
        try {
            camera = Camera.open()
            surfaceTexture = SurfaceTexture(0)

            camera?.setPreviewTexture(surfaceTexture)
            camera?.startPreview()
        } catch (t: Throwable) {
            L.e("error: $t")
        }
    }

    /**
     * The order is: stop the preview, release the camera, then release the texture. Clearing both
     * fields makes isTorchOn report false, so the next enable opens a fresh camera.
     */
    private fun releaseCamera() {
        camera?.stopPreview()
        camera?.release()
        surfaceTexture?.release()

        camera = null
        surfaceTexture = null
    }
}
