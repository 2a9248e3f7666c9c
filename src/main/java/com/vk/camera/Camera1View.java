/*
 * Runs a legacy android.hardware.Camera preview inside a camera view and drives opening,
 * configuring, previewing, recording and photo capture. Control starts in the surface callback:
 * once a surface exists, openCamera asks CameraHolder for the selected camera id. onCameraOpened
 * then stores the device, applies parameters, builds focus handling, sets orientation, starts
 * preview and posts the ready callback. Camera parameters are read from CameraHolder, changed, and
 * written back to the device with setParameters; setFlashMode, setZoomLevel and startRecording
 * re-run that whole pass. Recording goes through a CameraRecorder made by the view holder, with
 * recordStartTime and a self-reposting runnable reporting progress. A nested orientation listener
 * keeps the capture rotation in step with the device.
 */
package com.vk.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.CamcorderProfile;
import android.text.TextUtils;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.common.core.files.FileUtils;
import lib.common.media.MediaUtils.VideoSize;

import com.vk.cameraui.CameraUI;
import com.vk.cameraui.utils.CameraTracker;
import com.vk.cameraui.widgets.masks.BaseMasksWrap;
import com.vk.core.preference.Preference;
import com.vk.core.util.AppContextHolder;
import com.vk.core.util.BitmapUtils;
import com.vk.core.util.Device;
import com.vk.core.util.Screen;
import com.vk.core.util.ThreadUtils;
import com.vk.dto.masks.Mask;
import com.vk.dto.video.VideoStreamOptions;
import com.vk.log.L;
import com.vk.media.camera.CameraHolder;
import com.vk.media.camera.CameraHolder.CameraOpenCallback;
import com.vk.media.camera.CameraManager.CameraDevice;
import com.vk.media.camera.CameraObject.CameraMode;
import com.vk.media.camera.CameraObject.CameraObjectConfig;
import com.vk.media.camera.CameraObject.CameraObjectCallback;
import com.vk.media.camera.CameraObject.CameraObjectListener;
import com.vk.media.camera.CameraObject.RecordingCallback;
import com.vk.media.camera.CameraObject.CameraObjectStateListener;
import com.vk.media.camera.CameraRecorder;
import com.vk.media.camera.CameraSource.PreviewListener;
import com.vk.media.camera.CameraUtils.PhotoCaptureStartedListener;
import com.vk.media.camera.CameraUtils.PictureResultListener;
import com.vk.media.camera.CameraViewHolder;
import com.vk.media.camera.CameraViewHolder.PreviewCallbackHolder;
import com.vk.media.camera.CameraViewHolder.SurfaceViewHolder;
import com.vk.media.camera.qrcode.CameraQRUtils.QrScanListener;
import com.vk.media.recorder.RecorderBase;
import com.vk.media.recorder.RecorderBase.RecordingType;
import com.vk.media.recorder.RecorderBase.State;
import com.vk.media.recorder.RecorderBase.FileRecordingListener;
import com.vk.media.recorder.StreamAnalytics;
import com.vk.permission.PermissionHelper;
import com.vk.stories.StoriesController;
import com.vk.stories.analytics.StoryPublishEvent;
import com.vtosters.lite.utils.Utils;

import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * Acts as the focus, autofocus, camera-object and mask listener for its own camera, so the focus
 * overlay, recorder and masks widget all call back into this one instance.
 */
public class Camera1View extends BaseCameraView implements FocusOverlayManager.FocusListener, AutoFocusCallback, CameraObjectCallback, CameraObjectListener, CameraObjectStateListener, BaseMasksWrap.MasksListener {

    /**
     * Orientation sensor listener that reports raw angles to a RotationListener and recomputes the
     * camera capture rotation. It starts disabled; onCameraOpened enables it and releaseCamera
     * disables it again.
     */
    public static class OrientationTracker extends OrientationEventListener {

        public interface RotationListener {
            void onRotate(int rotation);
        }

        public interface CameraProvider {
            @Nullable CameraDevice getCameraDevice();
        }

        /**
         * Nothing in this class sets this to true, so while it stays false onOrientationChanged
         * replaces the sensor angle with screenRotation before computing the camera rotation.
         */
        private boolean useScreenRotation = false;
        /**
         * Read once in the constructor from Screen.getRotation and not refreshed afterwards.
         */
        private int screenRotation;
        /**
         * Starts at -1, meaning no rotation computed yet. onOrientationChanged compares new values
         * against it to skip repeats, and setCameraRotation overwrites it directly.
         */
        private int rotation = -1;

        private RotationListener rotationListener;
        private CameraProvider cameraProvider;

        public OrientationTracker(@NonNull Context context, @NonNull RotationListener rotationListener, @NonNull CameraProvider cameraProvider) {
            super(context);
            // Disabled immediately so no sensor events arrive before a camera is open;
            // onCameraOpened calls enable.
            disable();
            screenRotation = Screen.getRotation(context);

            this.rotationListener = rotationListener;
            this.cameraProvider = cameraProvider;
        }

        /**
         * Returns the last rotation stored by onOrientationChanged or setCameraRotation.
         * configureCameraObject and setCameraRotation read it.
         */
        public int getRotation2() {
            return rotation;
        }

        public void setRotation(int rotation){
            this.rotation = rotation;
        }

        @Override
        public void disable() {
            super.disable();
        }

        @Override
        public void enable() {
            super.enable();
        }

        /**
         * Empty hook. setCameraRotation calls it with each newly applied rotation, and
         * releaseCamera calls it with -1.
         */
        public void onRotationChanged(int rotation) {
        }

        @Override
        public void onOrientationChanged(int orientation){
            // Sensor events are ignored while no camera device is open, because the rotation
            // depends on the device's camera id.
            final CameraDevice device = cameraProvider.getCameraDevice();
            if(device == null) {
                return;
            }

            // OrientationEventListener reports -1 (ORIENTATION_UNKNOWN) when the device lies close
            // to flat. Such events change nothing and are not forwarded.
            if(orientation == -1){
                return;
            }
            // The listener gets the raw sensor angle, before the screen-rotation substitution
            // below.
            rotationListener.onRotate(orientation);

            if(!useScreenRotation) {
                orientation = screenRotation;
            }

            // Unchanged rotations return early, so parameters are only pushed to the device when
            // the computed value actually differs.
            final int nextRotation = CameraUtils.getCameraRotation(orientation, device.getCameraId());
            if(nextRotation == rotation) {
                return;
            }

            setRotation(nextRotation);

            // The stored rotation is updated first, so a failure here still records the new value
            // even if the device keeps the old one. Any Throwable from the parameter update is
            // dropped.
            try{
                final Camera.Parameters co = CameraHolder.getInstance().getParameters();
                if(co != null) {
                    co.setRotation(rotation);
                }
            }catch (Throwable e){
            }

            applyCameraParameters(device);
        }

        /**
         * Writes the holder's current parameters to the device. Failures are dropped so a sensor
         * callback never throws.
         */
        private void applyCameraParameters(CameraDevice device){
            try{
                device.setParameters(CameraHolder.getInstance().getParameters());
            }catch (Throwable e){
            }
        }
    }

    /**
     * Invoked once per successful open, posted to the view's queue after preview has started.
     */
    public interface CameraReadyCallback {
        void onCameraReady();
    }

    /**
     * Consulted in surfaceCreated. When no check is supplied, the camera is always opened on
     * surface creation.
     */
    public interface SurfaceAllowCheck {
        boolean isAllowed();
    }

    private static final String LOG_TAG = Camera1View.class.getSimpleName();

    /**
     * Created in the constructor. It supplies the preview view, the recorder and QR, ML and
     * preview hooks, and starts and stops the preview on the device.
     */
    private final SurfaceViewHolder viewHolder;
    private final Matrix previewMatrix = new Matrix();

    /**
     * Non-null only between onCameraOpened and stopCamera. Most operations check it first and do
     * nothing without a device.
     */
    private @Nullable CameraDevice cameraDevice = null;
    private boolean previewStarted = false;
    private int cameraId;
    /**
     * Stays -1 until updateCameraOrientation runs. setCameraRotation treats -1 as unknown and
     * falls back to the window's rotation.
     */
    private int displayOrientation = -1;
    /**
     * A fraction from 0 to 1 of the camera's maximum zoom step, clamped in setZoomLevel.
     */
    private float zoomLevel;
    private boolean distortionCorrection = false;
    /**
     * 0 is off, 1 is auto and 2 is on. applyParameters maps these to Camera flash modes.
     */
    private int flashMode = 0;
    private boolean fullBleedPreview = true;
    private FocusOverlayManager focusOverlayManager;
    private FocusContinuousManager focusContinuousManager;
    /**
     * 0 means no recording start has been seen. onRecordingStarted sets it, resetRecording clears
     * it, and stopRecording and the progress runnable measure elapsed time from it.
     */
    private long recordStartTime;
    private CameraTracker cameraTracker;
    @Nullable private CameraReadyCallback cameraReadyCallback;
    private @Nullable PictureResultListener pictureResultListener;
    private @Nullable PhotoCaptureStartedListener photoCaptureStartedListener;
    private final CameraRecorder recorder;
    private final OrientationTracker orientationTracker;
    private final CameraUI.CameraUiCallbacks finishListener;
    private final SurfaceAllowCheck surfaceAllowCheck;
    /**
     * Set by setRecordingOutput, copied into the camera object config by configureCameraObject,
     * and cleared at the start of every stopRecording.
     */
    private VideoStreamOptions streamOptions;
    /**
     * Toggled by the surface callbacks. openCamera does nothing while it is false.
     */
    private boolean surfaceReady;

    public Camera1View(Context context, CameraUI.CameraUiCallbacks finishListener, SurfaceAllowCheck surfaceAllowCheck,
                       @Nullable QrScanListener qrScanListener, OrientationTracker.RotationListener rotationListener) {
        super(context);

        // Only the id is chosen here. The camera is not opened until a surface exists.
        cameraId = isFrontCameraPreferred() ? CameraHolder.getInstance().getFrontCameraId() : CameraHolder.getInstance().getBackCameraId();
        orientationTracker = new OrientationTracker(context.getApplicationContext(), rotationListener, new CameraStateProvider(this));
        this.finishListener = finishListener;
        this.surfaceAllowCheck = surfaceAllowCheck;

        // surfaceHolderCallback is already assigned here because instance field initializers run
        // before the constructor body.
        viewHolder = CameraViewHolder.create(surfaceHolderCallback, AppContextHolder.appContext, Screen.getDisplayParams(AppContextHolder.appContext));
        recorder = viewHolder.createRecorder(this);
        setCameraView(viewHolder.getView());

        // The debug overlay is attached only when its companion reports it enabled.
        if (CameraDebugView.Companion.isEnabled()) {
            container.addView(new CameraDebugView(context, this), CameraDebugView.Companion.createLayoutParams());
        }

        viewHolder.setQrScanListener(qrScanListener);
    }

    @SuppressWarnings({"IntegerEquality","NumberEquality"})
    private boolean isFrontCamera() {
        return cameraId == CameraHolder.getInstance().getFrontCameraId();
    }

    /**
     * Computes the preview display orientation for the current camera from the activity's display
     * rotation. It pushes that to the open device and passes rotation plus 90 to the focus
     * overlay.
     */
    private void updateCameraOrientation(){
        int rotation = CameraUtils.getDisplayRotation(getActivity());
        displayOrientation = CameraUtils.getDisplayOrientation(rotation, cameraId);
        if (cameraDevice != null) {
            cameraDevice.setDisplayOrientation(displayOrientation);
        }
        if (focusOverlayManager != null) {
            focusOverlayManager.setOrientation(rotation + 90);
        }
    }

    /**
     * Rebuilds the camera configuration in a fixed order: scene, capture rotation, JPEG format,
     * flash, zoom, auto modes, preview and picture sizes, frame rate. It ends by writing the
     * holder's parameters to the device. It is a no-op when no device is open or the holder has no
     * parameters.
     */
    private void applyParameters() {
        if (cameraDevice == null) {
            return;
        }

        Parameters params = CameraHolder.getInstance().getParameters();
        if (params == null) {
            return;
        }

        setSceneMode(params);

        setCameraRotation(getActivity(), params, cameraId, displayOrientation, orientationTracker);

        params.setPictureFormat(ImageFormat.JPEG);

        // The front camera always gets flash off. For the back camera, mode 2 becomes torch while
        // recording so video gets continuous light; otherwise it fires only at capture.
        if (!isFrontCamera()) {
            // 0 - off, 1 - auto, 2 - on
            switch (flashMode) {
                case 0:
                    params.setFlashMode(Parameters.FLASH_MODE_OFF);
                    break;
                case 2:
                    params.setFlashMode(isRecording() ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_ON);
                    break;
                case 1:
                    params.setFlashMode(Parameters.FLASH_MODE_AUTO);
                    break;
            }
        } else {
            params.setFlashMode(Parameters.FLASH_MODE_OFF);
        }

        if(params.isZoomSupported()) {
            // Example: zoomLevel 0.5 with getMaxZoom 60 gives zoom step 30; the int cast
            // truncates, so 0.33 of 10 gives 3.
            params.setZoom((int) (zoomLevel * params.getMaxZoom()));
        }

        setAntibanding(params);
        setWhiteBalance(params);
        setLensDistortionCorrection(params, distortionCorrection);
        setVideoStabilization(params);

        int[] previewFpsRange;
        Size previewSize;
        Size pictureSize;

        // The same target video size drives both the preview size and the picture size choice
        // below.
        VideoSize sz = getVideoProfile();

        // Отдельно вытаскиваем размер превьюшки
        previewSize = CameraUtils.choosePreviewSize(params, sz.getWidth(), sz.getHeight());
        if (previewSize != null) {
            params.setPreviewSize(previewSize.width, previewSize.height);
        }

        // Отдельно вытаскиваем размер картинки
        pictureSize = CameraUtils.choosePictureSize(params, sz.getWidth(), sz.getHeight());
        if (pictureSize != null) {
            params.setPictureSize(pictureSize.width, pictureSize.height);
        }

        previewFpsRange = chooseFpsRange(params);
        if (previewFpsRange != null) {
            params.setPreviewFpsRange(previewFpsRange[0], previewFpsRange[1]);
        }

        setCameraParameters();
    }

    @SuppressWarnings({"IntegerEquality","NumberEquality"})
    private void openCamera() {
        // Requires a live surface and no open device. The opened device arrives through onOpened
        // and is handed to onCameraOpened.
        if(!surfaceReady) return;

        if (cameraDevice == null) {
            CameraHolder.getInstance().open(cameraId, new CameraOpenCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    onCameraOpened(camera);
                }
            });
        }
    }

    /**
     * Requests a layout so the view can remeasure for the new preview size. previewStarted takes
     * the view holder's result. cameraTracker must already be set by setCameraTracker, since it is
     * used here without a null check.
     */
    private void startPreview() {
        View view = viewHolder.getView();
        if (view != null) {
            view.requestLayout();
        }
        previewStarted = viewHolder.startPreview(cameraDevice, cameraId);
        if (focusContinuousManager != null) {
            focusContinuousManager.start();
        }

        cameraTracker.onPreviewStarted();
    }

    private void removeUpdateCallbacks() {
        this.view.removeCallbacks(updateRunnable);
    }

    /**
     * Any Throwable is dropped, including the one a null cameraDevice would cause, so callers get
     * a silent no-op on failure.
     */
    private void setCameraParameters() {
        try {
            cameraDevice.setParameters(CameraHolder.getInstance().getParameters());
        } catch (Throwable e) {
        }
    }

    /**
     * Writes a raw string parameter key with on or off. Any Throwable from the set is dropped.
     */
    static void setLensDistortionCorrection(Parameters params, boolean enabled) {
        try {
            params.set("rear-lens-distortion-correction", enabled? "on" : "off");
        } catch (Throwable ignored) {}
    }

    /**
     * The order matters. The device field must be set before applyParameters, which picks the
     * preview size that the focus overlay needs. onFocusEnded needs that overlay, orientation is
     * set before preview starts, and the ready callback is posted so it runs after this method
     * returns.
     */
    private void onCameraOpened(CameraDevice camera) {
        cameraDevice = camera;

        try {
            cameraDevice.setErrorCallback(errorCallback);
        } catch (Throwable e) {
            Log.e(LOG_TAG, "can't open camera " + cameraId + " error: " + e);
        }

        // A null camera makes setErrorCallback throw, which is logged above, and then the open is
        // abandoned here.
        if (cameraDevice == null) {
            return;
        }

        orientationTracker.enable();

        applyParameters();

        Parameters parameters = CameraHolder.getInstance().getParameters();
        if (parameters != null) {
            Size size = parameters.getPreviewSize();

            if (size != null) {
                // A new overlay is built on every open, so it reflects the current facing and
                // preview size.
                focusOverlayManager = new FocusOverlayManager(parameters, this, isFrontCamera(), getContext().getMainLooper());
                focusOverlayManager.setPreviewSize(size.width, size.height);
                focusOverlayManager.attachView(this);
            }
        }

        onFocusEnded();

        updateCameraOrientation();

        startPreview();

        post(new Runnable() {
            @Override
            public void run() {
                if (cameraReadyCallback != null) {
                    cameraReadyCallback.onCameraReady();
                }
            }
        });
    }

    /**
     * Reopens the camera for a mode. Base-class clear runs first. After any release, cameraId is
     * set from the mode, then openCamera and saveResolution run.
     */
    private void switchMode(CameraMode cameraMode) {
        clear();

        // The open device is released only when the mode changes or the open device is not the
        // selected camera. An ongoing recording is kept across the switch.
        if (cameraDevice != null && (cameraMode != getCurrentMode() || cameraDevice.getCameraId() != cameraId)) {
            // Passing the current recording state as keepRecording lets a recording survive the
            // camera switch.
            boolean recording = isRecording();
            releaseCamera(recording, false);
        }

        if (cameraMode == CameraMode.BACK) {
            cameraId = CameraHolder.getInstance().getBackCameraId();
        } else {
            cameraId = CameraHolder.getInstance().getFrontCameraId();
        }

        this.cameraMode = cameraMode;

        openCamera();
        saveResolution(AppContextHolder.appContext);
    }

    /**
     * The close timeout is set to 1500 before closing, and the device reference is dropped
     * afterward so later calls see the camera as closed.
     */
    private void stopCamera(boolean keepRecording, boolean isPause){
        if(cameraDevice == null) return;

        L.v( " keepRecording=" + keepRecording);

        stopPreview(keepRecording, isPause);
        CameraHolder.getInstance().setCloseTimeout(1500);
        CameraHolder.getInstance().close(isPause);
        cameraDevice = null;
    }

    /**
     * Sets the auto scene mode only when the device lists it. A null list leaves the scene mode
     * untouched.
     */
    static void setSceneMode(Parameters params) {
        List<String> supportedSceneModes = params.getSupportedSceneModes();

        if (supportedSceneModes != null) {
            if (supportedSceneModes.contains(Parameters.SCENE_MODE_AUTO)) {
                params.setSceneMode(Parameters.SCENE_MODE_AUTO);
            }
        }
    }

    /**
     * Stops continuous focus, then the view holder's preview, then the device preview. The pause
     * path uses stopPreviewOnPause. Exceptions are swallowed, so previewStarted stays true if an
     * earlier step throws.
     */
    private void stopPreview(boolean keepRecording, boolean isPause) {
        if (!previewStarted) {
            return;
        }
        String message = "stopPreview keepRecording=" + keepRecording;

        try {
            if (focusContinuousManager != null) {
                focusContinuousManager.stop();
            }

            viewHolder.stopPreview(false, keepRecording);
            previewStarted = false;

            if (isPause) {
                cameraDevice.stopPreviewOnPause();
            } else {
                cameraDevice.stopPreview();
            }

            cameraTracker.track(StoryPublishEvent.CLOSE_CAMERA);
        } catch (Exception e) {
            String error = "can't stop preview " + e;
        }
    }

    /**
     * Stabilization is enabled only when both the camera reports support and Device allows it.
     */
    static void setVideoStabilization(Parameters params) {
        if (!params.isVideoStabilizationSupported()) {
            return;
        }

        if (Device.supportsVideoStabilization()) {
            params.setVideoStabilization(true);
        }
    }

    /**
     * @param keepRecording true если продолжаем запись, например для смены камеры
     */
    private void releaseCamera(boolean keepRecording, boolean isPause) {
        ThreadUtils.removeCallbacks(null);

        // With keepRecording false the recorder is stopped and released. With true it runs on
        // while the camera closes, as in switchMode.
        if(!keepRecording) {
            resetRecording(false);
        }

        if(cameraDevice != null) {
            stopCamera(keepRecording, isPause);
        }

        // Sensor updates stop with the camera, and the rotation hook is told -1.
        orientationTracker.disable();
        orientationTracker.onRotationChanged(-1);
    }

    static void setAntibanding(Parameters params) {
        List<String> supportedAntibanding = params.getSupportedAntibanding();

        if (supportedAntibanding != null) {
            if (supportedAntibanding.contains(Parameters.ANTIBANDING_AUTO)) {
                params.setAntibanding(Parameters.ANTIBANDING_AUTO);
            }
        }
    }

    static void setWhiteBalance(Parameters params) {
        List<String> supportedWhiteBalance = params.getSupportedWhiteBalance();

        if (supportedWhiteBalance != null) {
            if (supportedWhiteBalance.contains(Parameters.WHITE_BALANCE_AUTO)) {
                params.setWhiteBalance(Parameters.WHITE_BALANCE_AUTO);
            }
        }
    }

    /**
     * cancel chooses recorder.cancel over recorder.stop. Either way the recorder is released, the
     * keep-screen-on flag is cleared, and recordStartTime returns to 0.
     */
    private void resetRecording(boolean cancel) {
        // Останавливаем таймер
        removeUpdateCallbacks();

        // Очищаем рекордер
        if (cancel) {
            recorder.cancel();
        } else {
            recorder.stop();
        }
        recorder.release();

        CameraUtils.setKeepScreenOn(getActivity(), false);

        recordStartTime = 0;
    }

    /**
     * Live recordings are always stopped normally. If nothing started and the recorder is idle, it
     * returns early. Loop recordings are cancelled when force is set. File recordings get a
     * one-shot finish listener before the recorder is stopped.
     */
    @SuppressWarnings({"IntegerEquality","NumberEquality"})
    private void stopRecording(final boolean force) {
        L.v("stop recording: force=" + force + " recordStart=" + recordStartTime);

        streamOptions = null;
        if (isRecordingType(RecordingType.LIVE)) {
            resetRecording(false);
        } else if (recordStartTime == 0 && !recorder.isRecording()) {
            return;
        } else if (isRecordingType(RecordingType.LOOP)) {
            resetRecording(force);
        } else {
            final RecordingCallback callback = recorder.getRecordingCallback();

            final RecorderBase base = recorder.getRecorder();

            if (base != null) {
                // Installed before resetRecording so the listener is already in place when the
                // recorder is stopped.
                base.setFileRecordingListener(new FileRecordingListener() {

                    @Override
                    public void onRecordingFinished(File file) {
                        // Duration is measured when the file is finished, not when stop was
                        // requested. Example: stopped 700 ms after start, 700 is below 1000, so
                        // the file is deleted and onCancel runs. With force true the file is
                        // always discarded.
                        long dur = System.currentTimeMillis() - recordStartTime;
                        if(!force && dur >= RECORDING_MIN_DURATION) {
                            if (callback != null) {
                                callback.onStop();
                                callback.onResult(file);
                            }
                        } else {
                            L.v("canceling, duration=" + dur + " is less then " + RECORDING_MIN_DURATION + " ms");
                            FileUtils.delete(file);
                            if (callback != null) {
                                callback.onCancel();
                            }
                        }
                        // The listener removes itself after one delivery so a later recording does
                        // not reuse it.
                        base.setFileRecordingListener(null);
                    }
                });
            }

            resetRecording(force);
        }
    }

    /**
     * Picks the supported fps range, in the API's fps times 1000 units, whose maximum is at least
     * 30000 and whose minimum is lowest. Example: [15000,30000], [30000,30000] and [7000,24000]
     * give [15000,30000]. If no range reaches 30000, the last listed range is used; a null list
     * returns null.
     */
    private int[] chooseFpsRange(Parameters params) {
        int[] previewFpsRange;
        List<int[]> supportedPreviewFpsRange = params.getSupportedPreviewFpsRange();

        if (supportedPreviewFpsRange == null) {
            return null;
        }

        int min = Integer.MAX_VALUE;

        int[] selected = null;

        for (int[] range : supportedPreviewFpsRange) {
            if (range[1] < 30000) {
                continue;
            }

            if (range[0] < min) {
                min = range[0];
                selected = range;
            }
        }


        if (selected == null) {
            selected = supportedPreviewFpsRange.get(supportedPreviewFpsRange.size() - 1);
        }

        previewFpsRange = selected;

        return previewFpsRange;
    }

    private Activity getActivity() {
        return Utils.findActivity(getContext());
    }

    /**
     * Returns null when no device is open or the holder has no parameters; the preview size
     * getters below turn that into 0.
     */
    private Size getPreviewSize() {
        if (cameraDevice != null) {
            Parameters parameters = CameraHolder.getInstance().getParameters();
            if (parameters != null) {
                return parameters.getPreviewSize();
            }
        }

        return null;
    }

    /** возвращает размер видео */
    private VideoSize getVideoProfile() {
        // A size from the view holder wins. Otherwise the CamcorderProfile is 720p on
        // high-performance devices that have it, else 480p, else the lowest quality.
        VideoSize videoSize = viewHolder.getVideoSize(cameraId);
        if (videoSize != null) {
            return videoSize;
        }

        CamcorderProfile profile;

        if (Device.isHighPerformance() && CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
        } else {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW);
        }
        return new VideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
    }

        @Override
        public void onFocusEnded() {
            if (cameraDevice == null || focusOverlayManager == null) {
                return;
            }

            Parameters parameters = CameraHolder.getInstance().getParameters();
            if (parameters != null) {
                String mode = focusOverlayManager.getFocusMode();
                parameters.setFocusMode(mode);
                if (!TextUtils.equals(mode, Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) && !TextUtils.equals(mode, Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    focusContinuousManager = new FocusContinuousManager(this);
                }

                if (CameraUtils.isFocusAreaSupported(parameters)) {
                    parameters.setFocusAreas(focusOverlayManager.getFocusAreas());
                }

                if (CameraUtils.isMeteringAreaSupported(parameters)) {
                    parameters.setMeteringAreas(focusOverlayManager.getMeteringAreas());
                }
            }

            setCameraParameters();
        }

    /**
     * Minimum file recording length in milliseconds; shorter recordings are deleted in
     * stopRecording.
     */
    private static final long RECORDING_MIN_DURATION = 1000;

    @Override
    public void onMaskChanged(@NonNull Mask mask, @Nullable String prizeId) {
        this.viewHolder.setPrizeId(prizeId);
    }

    ///////////////////// CAMERA OBJECT /////////////////////////////////////
    private final PictureResultListener pictureCallback = new PictureResultListener() {
        // Both the frame-capture path and the still-capture path in takePicture end here, then go
        // through deliverPicture.
        @Override
        public void onResult(Bitmap bitmap, byte[] bytes) {
            deliverPicture(bitmap, bytes);
        }
    };

    /**
     * Fills a camera object config with the story settings and the tracker's current rotation.
     * Stream settings are added only while streamOptions is set.
     */
    public void configureCameraObject(@NonNull CameraObjectConfig config) {
       config.setStorySettings(StoriesController.getStorySettings());
       config.setRotation(orientationTracker.getRotation2());
        VideoStreamOptions options = streamOptions;
        if(options != null) {
            config.setStreamSettings(options.getStreamSettings());
        }
    }

    public void setRecordingOutput(String output, VideoStreamOptions options) {
        if(recorder != null) {
            recorder.setOutput(output);
        }
        streamOptions = options;
    }

    /**
     * The capture-started listener fires only when the recorder accepted the frame capture.
     */
    public boolean captureFrame(PictureResultListener onResult) {
        boolean captured = recorder != null && recorder.captureFrame(onResult);
        if(captured) {
            if(photoCaptureStartedListener != null) {
                photoCaptureStartedListener.onCaptureStarted();
            }
        }
        return captured;
    }

    public boolean isRecordingType(RecordingType type){
        return recorder.getRecordingType() == type;
    }

    /**
     * Returns false without touching the recorder unless recording is active.
     */
    public boolean recordToFile(File outputFile) {
        return isRecordingActive() && recorder.recordToFile(outputFile);
    }

    /////////////////////////////////////////////////////////////////////////
    ////////////////////////    LISTENERS    ////////////////////////////////
    /////////////////////////////////////////////////////////////////////////
    @Override
    public Point mapPreviewPoint(int x, int y) {
        // Scales a view point into preview-size coordinates without rotation. Example: a 1080x1920
        // view and a 1280x720 preview map (540,960) to (640,360). Returns null until a focus
        // overlay and parameters exist.
        Parameters params = CameraHolder.getInstance().getParameters();
        if (focusOverlayManager == null || params == null) {
            return null;
        }

        float w = params.getPreviewSize().width;
        float h = params.getPreviewSize().height;

        previewMatrix.reset();
        previewMatrix.setScale(w / getWidth(), h / getHeight());

        float[] points = new float[2];
        points[0] = x;
        points[1] = y;
        previewMatrix.mapPoints(points);
        return new Point((int) points[0], (int) points[1]);
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        // Forwards the new size to the focus overlay and layout tracking when they exist.
        if (focusOverlayManager != null) {
            focusOverlayManager.onSizeChanged(w, h);
        }
        if (cameraTracker != null) {
            cameraTracker.onLayoutChanged();
        }
    }

    @Override
    public boolean takePicture(){
        // Returns false only when no device is open. Otherwise it prefers a recorder frame
        // capture, falling back to a JPEG still from the device.
        if(cameraDevice == null) {
            return false;
        }

        // A successful captureFrame has already notified the capture-started listener, so the
        // method returns without notifying it again.
        if(captureFrame(pictureCallback)) {
           return true;
        }

        if(photoCaptureStartedListener != null) {
            photoCaptureStartedListener.onCaptureStarted();
        }

        // The JPEG bytes go through pictureCallback with a null bitmap, which sends them down the
        // decode path in deliverPicture.
        cameraDevice.takePicture(null, null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                pictureCallback.onResult(null, data);
            }
        });
        return true;
    }

    @Override
    public void pausePreview(){
        // Pausing only cancels autofocus; the preview itself keeps running.
        if(cameraDevice != null) {
            cameraDevice.cancelAutoFocus();
        }
    }

    @Override
    public void resumePreview(){
        // Autofocus results come back to onAutoFocus through this instance.
        if(previewStarted && cameraDevice != null) {
            cameraDevice.autoFocus(this);
        }
    }

    //////////////////// SETTERS & GETTERS ////////////////////
    @Override
    protected boolean hasPreviewSize() {
        return getPreviewSize() != null;
    }

    @Override
    protected boolean isFullBleedPreview() {
        return fullBleedPreview;
    }

    @Override
    protected int getCameraPreviewHeight() {
        Size size = getPreviewSize();
        // 0 when no preview size is known.
        return size != null ? size.height : 0;
    }

    @Override
    protected int getCameraPreviewWidth() {
        Size previewSize = getPreviewSize();
        return previewSize != null ? previewSize.width : 0;
    }

    @Override
    public SurfaceViewHolder getCameraView() {
        return viewHolder;
    }

    public CameraMode getCurrentMode() {
        return cameraMode;
    }

    @Override
    protected int getDisplayOrientation() {
        return displayOrientation;
    }

    public CameraUI.CameraUiCallbacks getFinishListener() {
        return finishListener;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public long getMaxRecordingLengthMs() {
        return recorder.getMaxRecordingLengthMs();
    }

    @Nullable
    public StreamAnalytics getRecorderAnalytics(){
        return recorder != null ? recorder.getAnalytics() : null;
    }

    public State getRecorderState(){
        return recorder != null ? recorder.getState() : null;
    }

    public RecordingType getRecordingType(){
        return recorder != null ? recorder.getRecordingType() : null;
    }

    @Override
    public float getZoomLevel() {
        return zoomLevel;
    }

    /**
     * Does nothing when CameraHolder reports switching unavailable. Otherwise it passes
     * setCameraFacing whether the current mode is back, then reopens in the opposite mode.
     */
    public void switchCamera() {
        if (!CameraHolder.getInstance().canSwitchCamera()) {
            return;
        }

        final boolean isBackMode = getCurrentMode() == CameraMode.BACK;
        setCameraFacing(isBackMode);
        switchMode(isBackMode ? CameraMode.FRONT : CameraMode.BACK);
    }

    /**
     * Changes only the selected mode and id; the open device stays. A later restartCameraMode
     * reopens because the device's id no longer matches cameraId.
     */
    public void useBackCamera() {
        if (!CameraHolder.getInstance().canSwitchCamera()) {
            return;
        }

        cameraMode = CameraMode.BACK;
        cameraId = CameraHolder.getInstance().getBackCameraId();
    }

    public void useFrontCamera() {
        if (!CameraHolder.getInstance().canSwitchCamera()) {
            return;
        }

        cameraMode = CameraMode.FRONT;
        cameraId = CameraHolder.getInstance().getFrontCameraId();
    }

    protected boolean isBackCamera() {
        return cameraId == CameraHolder.getInstance().getBackCameraId();
    }

    public boolean isViewHolderReady() {
        // False when the holder is missing or reports not ready.
        return viewHolder != null && viewHolder.isReady();
    }

    protected boolean isPreviewActive() {
        return previewStarted && cameraDevice != null;
    }

    public boolean isRecording() {
        return recorder.isRecording();
    }

    @Override
    @SuppressWarnings({"IntegerEquality","NumberEquality"})
    public void onAutoFocus(boolean success, Camera camera) {
        // Forwards the autofocus result to the focus overlay with false as its second argument.
        focusOverlayManager.onAutoFocus(success, false);
    }

    public @Nullable CameraDevice getCameraDevice() {
        return cameraDevice;
    }

    public void releaseViewHolder() {
        viewHolder.release();
    }

    public boolean isRecordingActive() {
        // The device may be null here; the recorder decides what that means.
        return recorder.isActive(cameraDevice);
    }

    public void restartCameraMode() {
        // With an unchanged mode, the device is released only when its id differs from cameraId.
        // Otherwise openCamera finds the device still open and does nothing.
        switchMode(cameraMode);
    }

    public void setCameraReadyCallback(@Nullable CameraReadyCallback cameraReadyCallback) {
        this.cameraReadyCallback = cameraReadyCallback;
    }

    public void setCameraTracker(CameraTracker cameraTracker) {
        this.cameraTracker = cameraTracker;
    }

    public void setFlashMode(int flashMode) {
        // Repeating the current mode is ignored entirely, including tracking. A new mode is
        // applied at once. Only mode 2 is tracked as light on; both 0 and 1 are tracked as light
        // off.
        if (this.flashMode == flashMode) {
            return;
        }

        this.flashMode = flashMode;
        applyParameters();

        if (cameraTracker != null) {
            if (flashMode == 2) {
                cameraTracker.track(StoryPublishEvent.LIGHT_ON);
            } else {
                cameraTracker.track(StoryPublishEvent.LIGHT_OFF);
            }
        }
    }

    public void setMLDetectorEnabled(boolean enable) {
        if (viewHolder != null) {
            viewHolder.setMLDetectorEnabled(enable);
        }
    }

    public void setMaxRecordingLengthMs(int maxRecordingLengthMs) {
        recorder.setMaxRecordingLengthMs(maxRecordingLengthMs);
    }

    public void setOnCameraResultListener(PictureResultListener pictueResultListener) {
        this.pictureResultListener = pictueResultListener;
    }

    public void setOnPhotoCaptureStartedListener(PhotoCaptureStartedListener photoCaptureStartedListener){
        this.photoCaptureStartedListener = photoCaptureStartedListener;
    }

    public void setPreviewCallback(PreviewListener cb) {
        // Preview frames are offered only when the view holder supports preview callbacks.
        if (viewHolder instanceof PreviewCallbackHolder) {
            ((PreviewCallbackHolder) viewHolder).setPreviewCallback(cb);
        }
    }

    public void setRecordingCallback(RecordingCallback callback) {
        recorder.setRecordingCallback(callback);
    }

    public void setRecordingType(RecordingType recordingType){
        if(recorder != null){
            recorder.setRecordingType(recordingType);
        }
    }

    public void setUseFullBleedPreview(boolean useFullBleedPreview) {
        fullBleedPreview = useFullBleedPreview;
    }

    @Override
    @SuppressWarnings({"IntegerEquality","NumberEquality"})
    public void setZoomLevel(float zoom) {
        // Clamps to 0..1. Example: 1.4 becomes 1.0 and -0.2 becomes 0, then parameters are
        // reapplied so the zoom step updates.
        zoomLevel = Math.max(0f, Math.min(1f, zoom));
        applyParameters();
    }

    public void startRecording() {
        // Acts only when the recorder already reports recording. It keeps the screen on, posts the
        // start notification, and reapplies parameters so flash mode 2 switches to torch.
        if (recorder.isRecording()) {
            CameraUtils.setKeepScreenOn(getActivity(), true);

            view.post(new Runnable() {
                @Override
                public void run() {
                    onRecordingStarted();
                }
            });

            applyParameters();
        }
    }

    /**
     * Notifies the callback, stamps the start time used for progress and minimum-length checks,
     * and schedules the first progress tick 32 ms later.
     */
    public void onRecordingStarted(){
        final RecordingCallback recordingCallback = recorder.getRecordingCallback();
        if (recordingCallback != null) {
            recordingCallback.onStart();
        }
        recordStartTime = System.currentTimeMillis();

        view.postDelayed(updateRunnable, 32);
    }


    public void stopCameraPreview() {
        // Releases the camera without keeping a recording, using the pause variants of preview
        // stop and close.
        releaseCamera(false, true);
    }

    public void stopRecordingAndKeep() {
        // A normal stop: recordings that reach the minimum length are kept.
        stopRecording(false);
    }

    public void cancelRecording() {
        // A forced stop: loop recordings are cancelled and file recordings are discarded.
        stopRecording(true);
    }

    public void cancelFocus() {
        if (focusOverlayManager != null) {
            focusOverlayManager.reset();
        }
    }
    /////////////////////////////////////////////////////////////////////////
    ////////////////////////    CALLBACKS    ////////////////////////////////
    /////////////////////////////////////////////////////////////////////////

    private final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {

        // surfaceReady is set before openCamera because openCamera returns early without it.
        // Opening and resolution saving happen only when the allow check passes or is absent.
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            L.d(LOG_TAG, "surfaceCreated");

            surfaceReady = true;
            if(surfaceAllowCheck == null || surfaceAllowCheck.isAllowed()){
                openCamera();
                saveResolution(AppContextHolder.appContext);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

        // Closes the camera with the pause variants but does not reset the recorder.
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            L.d(LOG_TAG, "surfaceDestroyed");
            surfaceReady = false;
            stopCamera(false, true);
        }
    };

    private final ErrorCallback errorCallback = new ErrorCallback() {

        // Camera errors are only logged; no state changes.
        @Override
        public void onError(int error, Camera camera) {
            L.w("camera error: " + error);
        }

    };

    /**
     * Runs every 16 ms while recording and reports elapsed time against the maximum length.
     * Example: started at t and run at t+2500, it reports 2500. Once the recorder stops, the ticks
     * stop.
     */
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording()) {
                final RecordingCallback callback = recorder.getRecordingCallback();
                if (callback != null) {
                    callback.onProgress(System.currentTimeMillis() - recordStartTime, recorder.getMaxRecordingLengthMs());
                }
                view.postDelayed(updateRunnable, 16);
            } else {
                removeUpdateCallbacks();
            }
        }
    };

    /////////////////////////////////////////////////////////////////////////
    ////////////////////////    UTILS    ////////////////////////////////
    /////////////////////////////////////////////////////////////////////////

    /** Устанавливаем поворот снимка в параметрах камеры */
    public static void setCameraRotation(@Nullable Activity activity, @Nullable Parameters parameters, int cameraId, int displayOrientation, OrientationTracker orientationTracker){
        // Computes the capture rotation into the tracker and sets it on the parameters. When the
        // activity orientation is unspecified and the display orientation is known, front cameras
        // mirror it: 90 gives 270, and 0 gives 0 because 360 % 360 is 0. Otherwise it is computed
        // from the window rotation. Null activity or parameters only log an error.
        if (activity == null || parameters == null){
            L.e("incorrect camera input parameters!");
            return;
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && displayOrientation != -1) {
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                orientationTracker.setRotation((360 - displayOrientation) % 360);
            }else{
                orientationTracker.setRotation(displayOrientation);
            }
        }else{
            int rotationCamIndependent = CameraUtils.getCameraRotation(activity.getWindowManager().getDefaultDisplay().getRotation(), cameraId);
            orientationTracker.setRotation(rotationCamIndependent);
        }

        final int rotation = orientationTracker.getRotation2();
        try {
            parameters.setRotation(rotation);
        }catch (Throwable e){
            L.e("can't set rotation " + rotation + " e=" + e);
        }
        orientationTracker.onRotationChanged(rotation);
    }

    @SuppressLint("MissingPermission")
    private void saveResolution(@NonNull Context ctx){
        if (PermissionHelper.INSTANCE.hasPermissions(ctx, PermissionHelper.INSTANCE.getCameraPermissions())) {
            Parameters params = CameraHolder.getInstance().getParameters();

            if (params == null) {
                return;
            }

            if (isFrontCamera()) {
                Preference.getDefault().edit()
                        .putLong("__app_start_camera_front_resolution__", com.vk.media.camera.CameraUtils.getResolution(params))
                        .apply();
            } else {
                Preference.getDefault().edit()
                        .putLong("__app_start_camera_back_resolution__", com.vk.media.camera.CameraUtils.getResolution(params))
                        .apply();
            }
        }
    }

    /**
     * Posts to the view's thread. A bitmap is rotated by the holder's picture rotation and
     * delivered with null bytes. JPEG bytes are decoded on the io scheduler and delivered on the
     * main thread together with the original bytes. Decode errors are dropped, and nothing is
     * delivered without a listener.
     */
    private void deliverPicture(final Bitmap bitmap, final byte[] data) {
        this.view.post(new Runnable() {
            @Override
            public void run() {
                if(pictureResultListener != null && bitmap != null) {
                    pictureResultListener.onResult(BitmapUtils.rotate(bitmap, false, CameraHolder.getInstance().getPictureRotation()), null);
                } else if(pictureResultListener != null && data != null) {
                    CameraUtils.decodeBitmap(data, CameraHolder.getInstance().getPictureRotation(), 1920)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(@NonNull Bitmap bitmap1) throws Exception {
                                    pictureResultListener.onResult(bitmap1, data);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable throwable) throws Exception {
                                }
                            });
                }
            }
        });
    }
}
