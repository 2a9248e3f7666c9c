package com.vk.media.camera;

import com.vk.dto.video.VideoStreamOptions;
import com.vk.stories.StoriesController;

import java.io.File;

/**
 * The camera as a recording object: which camera it shows, what a recording is made with, and who
 * hears of the recording.
 */
public final class CameraObject {

    private CameraObject() {
    }

    public enum CameraMode {
        /**
         * These name a facing, not a camera id; ids come from CameraHolder.
         */
        FRONT, BACK
    }

    /**
     * What the next recording is made with: the stories' settings, the picture's rotation and, for
     * a broadcast, the stream's settings.
     */
    public static final class CameraObjectConfig {
        /**
         * Null until set.
         */
        private StoriesController.StorySettings storySettings;
        /**
         * In degrees; 0 until set.
         */
        private int rotation;
        /**
         * Null unless set, as for a broadcast.
         */
        private VideoStreamOptions streamSettings;

        public StoriesController.StorySettings getStorySettings() {
            return storySettings;
        }

        public void setStorySettings(StoriesController.StorySettings storySettings) {
            this.storySettings = storySettings;
        }

        public int getRotation() {
            return rotation;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        public VideoStreamOptions getStreamSettings() {
            return streamSettings;
        }

        public void setStreamSettings(VideoStreamOptions streamSettings) {
            this.streamSettings = streamSettings;
        }
    }

    /** Asked for the recording's settings before a recording starts. */
    public interface CameraObjectCallback {
        /**
         * Nothing is returned, so the settings must be written into the config passed in.
         */
        void configureCameraObject(CameraObjectConfig config);
    }

    /** The camera view that a recorder records from. */
    public interface CameraObjectListener {
    }

    /** The camera view whose preview a recorder follows. */
    public interface CameraObjectStateListener {
    }

    /** Hears of a recording: its start, progress, end and the file it made, or its cancel. */
    public interface RecordingCallback {
        void onStart();

        /**
         * Both values are in milliseconds.
         */
        void onProgress(long elapsedMs, long maxMs);

        void onStop();

        void onResult(File file);

        void onCancel();
    }
}
