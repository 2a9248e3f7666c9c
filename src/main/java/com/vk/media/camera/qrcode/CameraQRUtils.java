package com.vk.media.camera.qrcode;

/**
 * The QR scanning of the camera's preview.
 */
public final class CameraQRUtils {

    private CameraQRUtils() {
    }

    /** A QR code read from the preview: its text. */
    public static final class QrResult {
        private final String text;

        public QrResult(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /** Reads QR codes from the preview frames (NV21, of the preview size). */
    public interface QrScanListener {
        /**
         * Called once for each frame handed out: NV21, width by height, as from PreviewListener.
         */
        void onPreviewFrame(byte[] data, int width, int height);
    }
}
