package com.vk.mediastore;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.vtosters.lite.QueryOnlyProvider;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media store: answers the images and video tables with the files
 * added to it, one row each with its id and path.
 */
public class MediaStoreStandIn extends QueryOnlyProvider {
    private static final List<String> images = new ArrayList<>();
    private static final List<String> videos = new ArrayList<>();

    /** Registers the stand-in under the media store's authority and lists the file. */
    public static void add(String path, boolean video) {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        (video ? videos : images).add(path);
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

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> files = uri.getPath() != null && uri.getPath().contains("video") ? videos : images;
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
        for (int i = 0; i < files.size(); i++) {
            cursor.addRow(new Object[] {i + 1, files.get(i)});
        }
        return cursor;
    }
}
