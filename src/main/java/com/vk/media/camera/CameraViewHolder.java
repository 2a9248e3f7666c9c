package com.vk.media.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.Nullable;

import com.vk.log.L;
import com.vk.media.camera.qrcode.CameraQRUtils;

import lib.common.media.MediaUtils;

/**
 * The view that shows the camera's preview.
 */
public final class CameraViewHolder {

    private CameraViewHolder() {
    }

    /** A view holder that hands out the preview frames. */
    public interface PreviewCallbackHolder {
        void setPreviewCallback(@Nullable CameraSource.PreviewListener listener);
    }

    /**
     * The preview shown on a SurfaceView: the surface's callback opens and closes the camera, and
     * each preview frame goes to the preview listener and to the QR scanner, if any.
     */
    public static final class SurfaceViewHolder implements PreviewCallbackHolder, Camera.PreviewCallback {
        private final SurfaceView view;
        private final DisplayMetrics display;
        @Nullable
        private CameraSource.PreviewListener previewListener;
        @Nullable
        private CameraQRUtils.QrScanListener qrScanListener;
        @Nullable
        private String prizeId;
        private boolean mlDetectorEnabled;
        private boolean released;
        private boolean surfaceReady;

        SurfaceViewHolder(SurfaceHolder.Callback callback, Context context, DisplayMetrics display) {
            this.display = display;
            view = new SurfaceView(context);
            view.getHolder().addCallback(callback);
            view.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    surfaceReady = true;
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    surfaceReady = false;
                }
            });
        }

        public View getView() {
            return view;
        }

        public CameraRecorder createRecorder(CameraObject.CameraObjectCallback callback) {
            return new CameraRecorder(callback);
        }

        /** Shows the camera's preview on the surface; false if the camera refused it. */
        public boolean startPreview(@Nullable CameraManager.CameraDevice device, int cameraId) {
            if (device == null) {
                return false;
            }
            try {
                device.setPreviewDisplay(view.getHolder());
                device.setPreviewCallback(this);
                device.startPreview();
                return true;
            } catch (Exception e) {
                L.e("can't start preview of camera " + cameraId + ": " + e);
                return false;
            }
        }

        public void stopPreview(boolean release, boolean keepRecording) {
            if (release) {
                release();
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (released || data == null) {
                return;
            }
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (previewListener != null) {
                previewListener.onPreviewFrame(data, size.width, size.height);
            }
            if (qrScanListener != null) {
                qrScanListener.onPreviewFrame(data, size.width, size.height);
            }
        }

        /**
         * The size a video of this camera is recorded in; null leaves it to the camera's profile.
         * A story is recorded at most as large as the screen's longer side.
         */
        @Nullable
        public MediaUtils.VideoSize getVideoSize(int cameraId) {
            int longSide = Math.max(display.widthPixels, display.heightPixels);
            int shortSide = Math.min(display.widthPixels, display.heightPixels);
            if (longSide <= 0) {
                return null;
            }
            return new MediaUtils.VideoSize(Math.min(longSide, 1280), Math.min(shortSide, 720));
        }

        public void setQrScanListener(@Nullable CameraQRUtils.QrScanListener listener) {
            qrScanListener = listener;
        }

        @Override
        public void setPreviewCallback(@Nullable CameraSource.PreviewListener listener) {
            previewListener = listener;
        }

        public void setPrizeId(@Nullable String prizeId) {
            this.prizeId = prizeId;
        }

        public void setMLDetectorEnabled(boolean enabled) {
            mlDetectorEnabled = enabled;
        }

        /** Stops handing out frames (the QR scanner stops once a code is taken). */
        public void release() {
            released = true;
        }

        public boolean isReady() {
            return !released && surfaceReady;
        }
    }

    public static SurfaceViewHolder create(SurfaceHolder.Callback callback, Context context, DisplayMetrics display) {
        return new SurfaceViewHolder(callback, context, display);
    }
}
