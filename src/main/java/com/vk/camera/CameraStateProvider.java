/*
 * Adapts a Camera1View to the orientation tracker's camera provider, answering each request with
 * the view's current camera device.
 */
package com.vk.camera;

import com.vk.media.camera.CameraManager;

public final class CameraStateProvider implements
        Camera1View.OrientationTracker.CameraProvider {

    private final Camera1View view;

    public CameraStateProvider(Camera1View view) {
        this.view = view;
    }

    @Override
    public final CameraManager.CameraDevice getCameraDevice() {
        return view.getCameraDevice();
    }

}
