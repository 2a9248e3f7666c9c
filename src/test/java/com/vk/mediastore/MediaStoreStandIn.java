package com.vk.mediastore;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.vtosters.lite.QueryOnlyProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media store: answers the images and video tables with the files
 * added to it, one row each with its id and path. A video's length and frame size are read from
 * its MP4 header, as a device's media framework reads them, and Robolectric's media shadows are
 * told them (the player, the metadata retriever, and the extractor, whose one track holds the file).
 */
public class MediaStoreStandIn extends QueryOnlyProvider {
    /**
     * The lists are static: files added in one test stay listed until clear().
     */
    private static final List<String> images = new ArrayList<>();
    private static final List<String> videos = new ArrayList<>();

    /** Registers the stand-in under the media store's authority and lists the file. */
    public static void add(String path, boolean video) {
        // Every registered instance answers from the same static lists, so registering again still
        // lists all files added so far.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        (video ? videos : images).add(path);
        if (video) {
            describeVideo(path);
        }
    }

    /** The file listed last of that kind, or null. */
    public static String newest(boolean video) {
        List<String> files = video ? videos : images;
        return files.isEmpty() ? null : files.get(files.size() - 1);
    }

    public static void clear() {
        images.clear();
        videos.clear();
    }

    private static void describeVideo(String path) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            // An unreadable file is still listed but gets no media info.
            return;
        }
        long[] found = new long[3];
        readBoxes(ByteBuffer.wrap(bytes), 0, bytes.length, found);
        // found holds the length in ms, the width and the height; without a length the shadows are
        // told nothing.
        if (found[0] <= 0) {
            return;
        }
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo((int) found[0], 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(found[0]));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(found[1]));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(found[2]));
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", (int) found[1], (int) found[2]), bytes);
    }

    /** Finds the movie's length in ms (mvhd) and a track's frame size (tkhd) among the MP4's boxes. */
    private static void readBoxes(ByteBuffer in, int from, int to, long[] found) {
        // Each box starts with a 4-byte size and a 4-byte type; reading stops at a size that runs
        // past its parent.
        for (int at = from; at + 8 <= to; ) {
            long size = in.getInt(at) & 0xffffffffL;
            int header = 8;
            // Size 1 means a 64-bit size follows the type; size 0 means the box runs to the end of
            // its parent.
            if (size == 1 && at + 16 <= to) {
                size = in.getLong(at + 8);
                header = 16;
            } else if (size == 0) {
                size = to - at;
            }
            if (size < header || at + size > to) {
                return;
            }
            int body = at + header;
            int end = (int) (at + size);
            String type = new String(in.array(), at + 4, 4, StandardCharsets.US_ASCII);
            // Only moov and trak are entered: mvhd sits in moov and tkhd in trak.
            if (type.equals("moov") || type.equals("trak")) {
                readBoxes(in, body, end, found);
            } else if (type.equals("mvhd") && end - body >= 32) {
                // Version 1 widens the creation and modification times to 8 bytes, moving
                // timescale from 12 to 20 and duration from 16 to 24; the 32-byte check covers the
                // wide case.
                boolean wide = in.get(body) == 1;
                long scale = in.getInt(body + (wide ? 20 : 12)) & 0xffffffffL;
                long duration = wide ? in.getLong(body + 24) : in.getInt(body + 16) & 0xffffffffL;
                // Timescale units to ms: a duration of 3000 at a timescale of 600 is 5000 ms.
                found[0] = scale > 0 ? duration * 1000 / scale : 0;
            } else if (type.equals("tkhd") && end - body >= 8 && in.getInt(end - 8) >>> 16 > 0) {
                found[1] = in.getInt(end - 8) >>> 16;
                found[2] = in.getInt(end - 4) >>> 16;
            }
            at = end;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A path containing "video" reads the video table; any other uri reads images.
        List<String> files = uri.getPath() != null && uri.getPath().contains("video") ? videos : images;
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        for (int i = 0; i < files.size(); i++) {
            // Ids start at 1 and follow the order of adding.
            cursor.addRow(new Object[] {i + 1, files.get(i)});
        }
        return cursor;
    }
}
