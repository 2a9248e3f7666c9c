package com.vk.camera;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * Stand-in for the device's compositor (not rebuilt), over Robolectric's SurfaceView shadow: a
 * surface view's surface is created as the view is attached to its window, as on a device, so
 * its holder's callbacks hear of it.
 */
@Implements(SurfaceView.class)
public class SurfaceStandIn extends ShadowSurfaceView {

    /**
     * Only surfaceCreated is sent; no surfaceChanged or surfaceDestroyed follows.
     */
    @Implementation
    @Override
    protected void onAttachedToWindow() {
        FakeSurfaceHolder holder = getFakeSurfaceHolder();
        // Iterates over a copy, so a callback that adds or removes callbacks during surfaceCreated
        // cannot break the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }
}
