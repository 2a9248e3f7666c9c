package com.vk.media.recorder;

import androidx.annotation.Nullable;

import com.vk.media.camera.CameraUtils;

import java.io.File;

/**
 * A recording of the camera into a file or a stream. The encoders it runs on are a device's and
 * no recorder is built on them here (see CameraRecorder).
 */
public abstract class RecorderBase {

    public enum RecordingType {
        ORIGINAL, LIVE, LOOP
    }

    public enum State {
        IDLE, RECORDING
    }

    /** Hears of the file that a recording made once it is written. */
    public interface FileRecordingListener {
        void onRecordingFinished(File file);
    }

    /**
     * Null means no one is told when a file is written.
     */
    @Nullable
    protected FileRecordingListener fileRecordingListener;

    /**
     * The listener is kept until it is replaced, and null stops the notices.
     */
    public void setFileRecordingListener(@Nullable FileRecordingListener listener) {
        fileRecordingListener = listener;
    }

    public abstract State getState();

    public abstract boolean captureFrame(CameraUtils.PictureResultListener onResult);

    public abstract boolean recordToFile(File file);

    @Nullable
    public abstract StreamAnalytics getAnalytics();

    public abstract void stop();

    public abstract void cancel();
}
