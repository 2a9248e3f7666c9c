/*
 * Trims by copying encoded samples. Every track is selected and added to the muxer, and the
 * extractor seeks once to the sync sample before the start. Samples are then copied in read order
 * until one lies past the end, with their times shifted toward zero.
 */
package com.vk.attachpicker.videotrim;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Cuts a video between two times without re-encoding: every track's samples from the sync frame
 * at or before the start up to the end are copied into a new MP4.
 */
public final class VideoTrimmer {
    private static final int BUFFER_SIZE = 1024 * 1024;

    private VideoTrimmer() {
    }

    public static void trim(File source, File output, long startMs, long endMs) throws IOException {
        // Rejects a negative start and an empty or reversed range, for example 500..500.
        if (startMs < 0 || endMs <= startMs) {
            throw new IllegalArgumentException("Empty region " + startMs + ".." + endMs);
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(source.getPath());
            muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                // outTracks maps each extractor track index to its muxer track, used when samples
                // are written.
                outTracks[i] = muxer.addTrack(format);
            }
            muxer.start();
            long startUs = startMs * 1000L;
            long endUs = endMs * 1000L;
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // The earlier of the requested start and the first sample after the seek. For example,
            // with a start of 5000 ms and the sync sample at 4.2 s, baseUs is 4 200 000 and that
            // sample is written at time 0.
            long baseUs = Math.min(startUs, extractor.getSampleTime());
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                info.size = extractor.readSampleData(buffer, 0);
                long time = extractor.getSampleTime();
                // Stops at the end of input, where the size is negative, or at the first sample of
                // any track that lies past endUs.
                if (info.size < 0 || time > endUs) {
                    break;
                }
                info.offset = 0;
                info.presentationTimeUs = Math.max(0, time - baseUs);
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            muxer.stop();
        } finally {
            // Runs even if a step throws; muxer is still null when setDataSource or the muxer
            // constructor failed.
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
