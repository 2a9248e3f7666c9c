/*
 * Keeps app state entries in an SQLite table, one row per uid, holding the entry's Parcelable
 * marshalled to bytes and its keep_ms value. Each database operation goes through db(), which
 * builds the open helper on first use and returns the writable database. put writes a row, get
 * reads one row back into a Parcelable, and clear and size work on the whole table.
 */
package com.vk.core.util.state.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.os.Parcelable;

import com.vk.core.util.AppContextHolder;
import com.vk.core.util.state.AppStateCacheEntry;

import java.util.Collections;
import java.util.List;

/**
 * The on-disk store: each entry's Parcelable marshalled into a row of its own database, so that
 * saved screens outlive the process.
 */
public final class DatabaseCache implements StateCache {
    private static final String TABLE = "app_state";

    private SQLiteOpenHelper helper;

    /**
     * Synchronized so that concurrent first calls build a single helper; the database file and
     * table are created on the first getWritableDatabase call, through onCreate.
     */
    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(AppContextHolder.getContext(), "app_state_cache.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (uid TEXT PRIMARY KEY, data BLOB, keep_ms INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    @Override
    public <T extends Parcelable> AppStateCacheEntry get(String key, Class<T> clazz) {
        // uid is the primary key, so at most one row matches, and no row gives null.
        try (Cursor c = db().rawQuery("SELECT data, keep_ms FROM " + TABLE + " WHERE uid = ?", new String[]{key})) {
            if (!c.moveToFirst()) {
                return null;
            }
            byte[] bytes = c.getBlob(0);
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the position at the end of the bytes, so it is rewound here,
                // or readParcelable would find nothing to read.
                parcel.setDataPosition(0);
                // The class loader of clazz lets readParcelable find the stored class by the name
                // written with the data.
                Parcelable p = parcel.readParcelable(clazz.getClassLoader());
                return new AppStateCacheEntry(key, p, c.getLong(1), true);
            } finally {
                parcel.recycle();
            }
        }
    }

    /** Entries are read one by one by their uid; the whole table is never loaded. */
    @Override
    public List<AppStateCacheEntry> getAll() {
        return Collections.emptyList();
    }

    @Override
    public boolean put(AppStateCacheEntry entry) {
        Parcel parcel = Parcel.obtain();
        try {
            // writeParcelable records the class name along with the data, which get needs to
            // rebuild the object.
            parcel.writeParcelable(entry.getParcelable(), 0);
            ContentValues values = new ContentValues();
            values.put("uid", entry.getUid());
            values.put("data", parcel.marshall());
            values.put("keep_ms", entry.getKeepAtLeastMs());
            // CONFLICT_REPLACE overwrites a row with the same uid, so put works as
            // insert-or-update; -1 marks a failed insert and gives false.
            return db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (RuntimeException e) {
            return false;
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public void clear() {
        db().delete(TABLE, null, null);
    }

    @Override
    public int size() {
        try (Cursor c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }
}
