/*
 * Holds the settings of one video encode as an immutable Parameters value: source and output
 * files, a preview file, size, frame rate, bitrate, rotation, mute flag, start and trim values,
 * filter name and a stickers picture. serializeTo writes the fields in one fixed order and CREATOR
 * reads them back in that same order, so a Parameters can pass through Serializer and come back
 * with the same values. The outer class only serves as a namespace for it.
 */
package com.vk.stories.util;

import android.util.Size;

import com.vk.core.serialize.Serializer;

import java.io.File;

/**
 * The story video encoder. This slice holds only its parameters: what a recorded or picked video
 * is to be encoded as (the device's media encoders are not rebuilt, see README).
 */
public final class CameraVideoEncoder {
    /**
     * Private and empty, so nothing creates a CameraVideoEncoder.
     */
    private CameraVideoEncoder() {
    }

    /** One video's encoding: its source and trim, the output's size, rate and look. */
    public static final class Parameters extends Serializer.StreamParcelableAdapter {
        private final File inputFile;
        /**
         * serializeTo writes this as two ints by calling getWidth and getHeight, so it must not be
         * null when the value is serialized.
         */
        private final Size dimensions;
        private final File outputFile;
        private final File previewFile;
        private final int frameRate;
        private final int bitrate;
        /**
         * Kept apart from dimensions, and nothing here checks that the two sizes agree.
         */
        private final int width;
        private final int height;
        private final int rotation;
        private final boolean muted;
        private final long startMs;
        private final long trimStart;
        private final long trimEnd;
        private final String filterName;
        /** The picture of the stickers drawn over the video, or null. */
        private final File stickers;

        /**
         * Stores each argument as given, with no checks or ranges; the argument order matches the
         * reads in CREATOR.
         */
        public Parameters(File inputFile, Size dimensions, File outputFile, File previewFile, int frameRate, int bitrate,
                          int width, int height, int rotation, boolean muted, long startMs, long trimStart, long trimEnd,
                          String filterName, File stickers) {
            this.inputFile = inputFile;
            this.dimensions = dimensions;
            this.outputFile = outputFile;
            this.previewFile = previewFile;
            this.frameRate = frameRate;
            this.bitrate = bitrate;
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.muted = muted;
            this.startMs = startMs;
            this.trimStart = trimStart;
            this.trimEnd = trimEnd;
            this.filterName = filterName;
            this.stickers = stickers;
        }

        public static final Serializer.Creator<Parameters> CREATOR = new Serializer.Creator<Parameters>() {
            @Override
            public Parameters createFromSerializer(Serializer s) {
                // Java evaluates the arguments left to right, so each read lands on the field
                // written at the same step: the input file, then the Size width and height, then
                // the output and preview files, and so on to stickers. Reordering a read here or a
                // write in serializeTo shifts every later field.
                return new Parameters(s.readSerializable(), new Size(s.readInt(), s.readInt()), s.readSerializable(),
                        s.readSerializable(), s.readInt(), s.readInt(), s.readInt(), s.readInt(), s.readInt(),
                        s.readBoolean(), s.readLong(), s.readLong(), s.readLong(), s.readString(), s.readSerializable());
            }

            @Override
            public Parameters[] newArray(int size) {
                // The array's elements start as null.
                return new Parameters[size];
            }
        };

        /**
         * Makes sixteen writes for fifteen fields, since dimensions takes two.
         */
        @Override
        public void serializeTo(Serializer s) {
            s.writeSerializable(inputFile);
            s.writeInt(dimensions.getWidth());
            s.writeInt(dimensions.getHeight());
            s.writeSerializable(outputFile);
            s.writeSerializable(previewFile);
            s.writeInt(frameRate);
            s.writeInt(bitrate);
            s.writeInt(width);
            s.writeInt(height);
            s.writeInt(rotation);
            s.writeBoolean(muted);
            s.writeLong(startMs);
            s.writeLong(trimStart);
            s.writeLong(trimEnd);
            s.writeString(filterName);
            s.writeSerializable(stickers);
        }

        /**
         * The accessors return the stored references without copying them.
         */
        public File inputFile() {
            return inputFile;
        }

        public Size dimensions() {
            return dimensions;
        }

        public File outputFile() {
            return outputFile;
        }

        /** The picture shown for the video until it plays. */
        public File previewFile() {
            return previewFile;
        }

        public int frameRate() {
            return frameRate;
        }

        public int bitrate() {
            return bitrate;
        }

        public int width() {
            return width;
        }

        public int height() {
            return height;
        }

        public int rotation() {
            return rotation;
        }

        public boolean isMuted() {
            return muted;
        }

        public long startMs() {
            return startMs;
        }

        public long trimStart() {
            return trimStart;
        }

        public long trimEnd() {
            return trimEnd;
        }

        public String filterName() {
            return filterName;
        }

        public File stickers() {
            return stickers;
        }
    }
}
