package com.vk.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The torch lights through the camera once the camera permission is granted, and goes out again. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightUtilsTest {

    @Test
    public void torchLightsWithThePermissionAndGoesOut() {
        // The camera shadow offers auto/on/off only; this device's camera has a torch.
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
        // Released so FlashlightUtils can open the camera itself. The torch mode set above is what
        // it must find there.
        camera.release();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Without the camera permission, enabling the torch must not proceed.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        // A one-element array, because the Java lambda can only capture an effectively final
        // local.
        boolean[] done = new boolean[1];

        // The assertion right after this call needs the callback to run synchronously. The
        // callback returns null for the Kotlin function's Unit.
        FlashlightUtils.INSTANCE.enable(() -> { done[0] = true; return null; }, null);
        assertTrue(done[0]);
        assertTrue(FlashlightUtils.INSTANCE.isTorchOn());

        FlashlightUtils.INSTANCE.disable(null, null);
        assertFalse(FlashlightUtils.INSTANCE.isTorchOn());
    }
}
