package com.vk.media.camera;

import androidx.annotation.Nullable;

import com.vk.media.recorder.RecorderBase;
import com.vk.media.recorder.StreamAnalytics;

import java.io.File;

/**
 * Records what a camera view shows. The media encoders that a recording runs on are a device's
 * and are not in this build: no recorder base is made, so nothing records and no frame is
 * captured from a recording (a picture is then taken by the camera itself).
 */
public class CameraRecorder {

    private final CameraObject.CameraObjectCallback callback;
    @Nullable
    private RecorderBase recorder;
    @Nullable
    private CameraObject.RecordingCallback recordingCallback;
    private RecorderBase.RecordingType recordingType = RecorderBase.RecordingType.ORIGINAL;
    /**
     * The default limit is 15 s. The setter takes an int, so limits above about 24.8 days (2^31 -
     * 1 ms) can't be set.
     */
    private long maxRecordingLengthMs = 15_000;
    @Nullable
    private String output;

    public CameraRecorder(CameraObject.CameraObjectCallback callback) {
        this.callback = callback;
    }

    @Nullable
    public RecorderBase getRecorder() {
        return recorder;
    }

    public void setOutput(String output) {
        this.output = output;
    }

    public boolean captureFrame(CameraUtils.PictureResultListener onResult) {
        // With no recorder this returns false, and the picture is then taken by the camera itself.
        return recorder != null && recorder.captureFrame(onResult);
    }

    public boolean recordToFile(File file) {
        return recorder != null && recorder.recordToFile(file);
    }

    public RecorderBase.RecordingType getRecordingType() {
        return recordingType;
    }

    public void setRecordingType(RecorderBase.RecordingType recordingType) {
        this.recordingType = recordingType;
    }

    public long getMaxRecordingLengthMs() {
        return maxRecordingLengthMs;
    }

    public void setMaxRecordingLengthMs(int ms) {
        maxRecordingLengthMs = ms;
    }

    @Nullable
    public StreamAnalytics getAnalytics() {
        // Null whenever there is no recorder.
        return recorder != null ? recorder.getAnalytics() : null;
    }

    public RecorderBase.State getState() {
        // With no recorder the state is IDLE, so isRecording and isActive are false.
        return recorder != null ? recorder.getState() : RecorderBase.State.IDLE;
    }

    public boolean isRecording() {
        return getState() == RecorderBase.State.RECORDING;
    }

    /** Whether a recording runs from this camera. */
    public boolean isActive(@Nullable CameraManager.CameraDevice device) {
        // A null device is never active, whatever the recorder's state.
        return device != null && isRecording();
    }

    @Nullable
    public CameraObject.RecordingCallback getRecordingCallback() {
        return recordingCallback;
    }

    public void setRecordingCallback(@Nullable CameraObject.RecordingCallback recordingCallback) {
        this.recordingCallback = recordingCallback;
    }

    public void stop() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    public void cancel() {
        if (recorder != null) {
            recorder.cancel();
        }
    }

    public void release() {
        // Only clears the reference; this does not stop or cancel a recording.
        recorder = null;
    }
}
