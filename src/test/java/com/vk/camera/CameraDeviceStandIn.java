package com.vk.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the device's cameras (not rebuilt), over Robolectric's camera shadow: unless a test
 * describes its own cameras, the device has a back camera (id 0) and a front one (id 1) with
 * their focus and flash modes, and a picture taken is a JPEG of the picture size in one colour
 * (blue from the back camera, green from the front one), where the shadow gives no bytes.
 */
@Implements(Camera.class)
public class CameraDeviceStandIn extends ShadowCamera {

    /**
     * The real Camera, whose parameters and callbacks this shadow works through.
     */
    @RealObject
    private Camera camera;

    /** A camera opened shows its focus and flash modes, which the shadow leaves out. */
    @Implementation
    protected static Camera open(int cameraId) {
        Camera camera = ShadowCamera.open(cameraId);
        Camera.Parameters params = camera.getParameters();
        // The modes are filled only when the focus list is absent, so modes a test has already set
        // stay as they are.
        if (params.get("focus-mode-values") == null) {
            params.set("focus-mode-values", "auto,continuous-picture");
            params.set("focus-mode", "continuous-picture");
            params.set("flash-mode-values", "off,auto,on,torch");
            params.set("flash-mode", "off");
            camera.setParameters(params);
        }
        return camera;
    }

    @Implementation
    protected static int getNumberOfCameras() {
        // Zero described cameras means the default pair, back 0 and front 1.
        int described = ShadowCamera.getNumberOfCameras();
        return described > 0 ? described : 2;
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        // This follows getNumberOfCameras: once a test describes any camera, every id goes to the
        // shadow's info.
        if (ShadowCamera.getNumberOfCameras() > 0) {
            ShadowCamera.getCameraInfo(cameraId, info);
            return;
        }
        boolean front = cameraId == 1;
        info.facing = front ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // Back 90, front 270: the usual sensor mountings, so rotation code sees both cases.
        info.orientation = front ? 270 : 90;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // Shutter, raw and then jpeg, the order a device calls them in. raw gets no data.
        if (shutter != null) {
            shutter.onShutter();
        }
        if (raw != null) {
            raw.onPictureTaken(null, camera);
        }
        if (jpeg != null) {
            // The picture size comes from the parameters, so the JPEG's dimensions match what the
            // caller set.
            Camera.Size size = camera.getParameters().getPictureSize();
            Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
            // The colour follows the last opened camera id, not this object: id 1 is green and
            // anything else is blue.
            new Canvas(picture).drawColor(getLastOpenedCameraId() == 1 ? Color.GREEN : Color.BLUE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }
}
